/*
 * Checks three parts of the suggest model. It parses a raw server answer into word, navigation,
 * fact and text suggests. It builds a default suggest from what the user typed. It applies the URL
 * decorator, which lowercases the scheme and host and adds a flag to turn personalization off.
 */
package com.yandex.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.yandex.suggest.json.SuggestResponseJsonAdapterFactory;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.model.UrlSuggest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SuggestAnswerTest {

    @Test
    public void serverAnswerBecomesNavigationFactAndTextSuggests() throws Exception {
        // The answer is a JSON array. It holds the typed text "qu", a second string, a word list
        // with weights, a "nav" entry (title, short URL twice, full URL), a "fact" entry (text,
        // description), and a closing object. That object has the instant prefetch text and the
        // text suggestions; the first suggestion carries {"src":"Pers"}.
        final String answer = "[\"qu\",\"req-1\",[[\"quick\",0.5]],"
                + "[\"nav\",\"Site title\",\"site.example\",\"site.example\",\"https://site.example/\"],"
                + "[\"fact\",\"42\",\"the answer\"],"
                + "{\"instant\":{\"prefetch\":[\"quick fox\"]},"
                + "\"suggestions\":[[\"quick fox\",0.9,{\"src\":\"Pers\"}],[\"quick brown\",0.8]]}]";

        final SuggestResponse response = new SuggestResponseJsonAdapterFactory().createAdapter()
                .fromJson(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));

        assertEquals("quick fox", response.getPrefetchText());
        assertEquals("quick", response.getWords().get(0).getText());

        final ShortUrlSuggest nav = response.getUrlSuggests().get(0);
        assertEquals("Site title", nav.getText());
        assertEquals("site.example", nav.getShortUrl());
        assertEquals(Uri.parse("https://site.example/"), nav.getUrl());
        // The answer carries no subtitle, so "ONLINE" is set by the parser.
        assertEquals("ONLINE", nav.getSubtitle());

        final FactSuggest fact = response.getFactSuggests().get(0);
        assertEquals("the answer", fact.getDescription());
        // A fact without its own address opens a search for its text.
        assertEquals("42", fact.getUrl().getQueryParameter("text"));

        final TextSuggest personal = response.getTextSuggests().get(0);
        assertEquals("quick fox", personal.getText());
        // Marked personal because its metadata has src "Pers"; the second suggestion has no
        // metadata and is not personal.
        assertTrue(SuggestUtils.isPersonal(personal));
        assertTrue(personal.isCacheable());
        assertFalse(SuggestUtils.isPersonal(response.getTextSuggests().get(1)));
    }

    @Test
    public void defaultSuggestIsNavigationForAddressesAndSearchOtherwise() {
        final SimpleDefaultSuggestProvider provider = new SimpleDefaultSuggestProvider();

        final UrlSuggest site = provider.createDefaultSuggest("  Site.Example ", 0);
        assertTrue(site instanceof ShortUrlSuggest);
        assertEquals(Uri.parse("http://site.example"), site.getUrl());

        // Input with a space in it becomes a search suggest, whose URL carries the input as the
        // "text" parameter.
        final UrlSuggest text = provider.createDefaultSuggest("two words", 0);
        assertTrue(text instanceof TextSuggest);
        assertEquals("two words", text.getUrl().getQueryParameter("text"));

        // Input that is only whitespace produces no default suggest at all.
        assertNull(provider.createDefaultSuggest("   ", 0));
    }

    @Test
    public void decoratorNormalizesHostAndTurnsPersonalizationOff() {
        final SuggestUrlDecoratorImpl decorator = new SuggestUrlDecoratorImpl(null, false);
        // The scheme and host are in mixed case, and the source is "Pers", which makes this
        // suggest personal.
        final TextSuggest personal = new TextSuggest("q", 1, Uri.parse("HTTPS://Search.Example/s?text=q"),
                null, null, "ONLINE", "Pers", false, true);

        final TextSuggest decorated = decorator.decorate(personal);

        // Scheme and host come back lowercased, and pers_suggest=0 is added both to the query and
        // to the extras.
        assertEquals("https://search.example/s?text=q&pers_suggest=0", decorated.getUrl().toString());
        assertEquals("0", decorated.getExtras().get("pers_suggest"));

        final TextSuggest plain = new TextSuggest("q", 1, Uri.parse("https://search.example/s?text=q"),
                null, null, "ONLINE", "", false, true);
        // With an empty source the suggest is not personal, and the decorator returns the same
        // instance unchanged.
        assertSame(plain, decorator.decorate(plain));
    }
}
