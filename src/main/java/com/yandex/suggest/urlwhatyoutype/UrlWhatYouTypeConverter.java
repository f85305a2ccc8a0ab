/*
 * Rewrites suggest lists so entries whose text is a URL become URL suggests. convert walks the
 * container once, recording the lowercased URLs of existing URL suggests and replacing type 3
 * entries from source 'Uwyt' whose text UrlParser accepts, unless that URL is already recorded.
 * The user's typed text then goes through the same check and, if accepted, is inserted after the
 * leading type 0 entries. Because the seen set is filled first, the typed text never repeats a URL
 * already in the list.
 */
package com.yandex.suggest.urlwhatyoutype;

import android.net.Uri;

import com.yandex.suggest.SuggestFactory;
import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.converter.SuggestsConverter;
import com.yandex.suggest.model.CompactUrlSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.UrlSuggest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UrlWhatYouTypeConverter implements SuggestsConverter
{

    private static final SuggestFactory factory = new SuggestFactoryImpl("CONVERTER");

    private final Set<String> allowedSources;
    private final Set<String> excludedSources;
    private final UrlParser parser;

    private UrlWhatYouTypeConverter(Set<String> allowedSources, Set<String> excludedSources)
    {
        this.allowedSources = allowedSources;
        this.excludedSources = excludedSources;

        parser = new UrlParser();
    }

    private int countLeadingTypeZero(SuggestsContainer container)
    {
        // Example: entry types 0, 0, 3 give 2, so the typed-text suggest lands at index 2.
        int i = 0;
        if (container.size() > 0)
        {
            for (Suggest s : container.getSuggests())
            {
                if (s.getType() != 0)
                {
                    break;
                }
                ++i;
            }
        }
        return i;
    }

    private Suggest convertItem(Suggest item, Set<String> seenSuggestText)
    {
        if (SuggestUtils.isUrlSuggest(item))
        {
            // URL suggests are only recorded; the null result makes convert leave them unchanged.
            collectSeenText((ShortUrlSuggest) item, seenSuggestText);
            return null;
        }

        if (item.getType() != 3 || !isAllowedSource(item.getServerSource()))
        {
            return null;
        }

        String text = item.getText();
        if (SuggestUtils.isBlank(text))
        {
            return null;
        }

        String trimmedText = text.trim();
        // Text with an inner space is never treated as a URL here.
        if (trimmedText.isEmpty() || trimmedText.contains(" "))
        {
            return null;
        }

        String url = parser.parse(trimmedText);
        if (url == null)
        {
            return null;
        }

        // Lowercased to match the seen set, which stores every URL lowercased.
        url = url.toLowerCase();
        if (seenSuggestText.contains(url))
        {
            return null;
        }

        CompactUrlSuggest suggest = createSuggest(text, Uri.parse(url), item.getWeight(), item.getSubtitle(),
                item.getServerSource(), item.isPreloaded(), item.isCacheable());
        // Recording the new URL makes later entries and the typed text that map to it return null.
        collectSeenText(suggest, seenSuggestText);
        return suggest;
    }

    private ShortUrlSuggest suggestFromText(String text, Set<String> seenSuggestText)
    {
        if (text == null)
        {
            return null;
        }
        String title = text.trim().toLowerCase();
        if (title.isEmpty())
        {
            return null;
        }

        // The source 'Uwyt' matches the allowed set built by create(), so the typed text passes
        // the source check in convertItem.
        Suggest textSuggest = factory.createTextSuggest(text, "Uwyt", 0, false, false);
        UrlSuggest urlSuggest = (UrlSuggest) convertItem(textSuggest, seenSuggestText);

        if (urlSuggest != null)
        {
            // Rebuilt with the lowercased trimmed typed text as title and 'CONVERTER' as subtitle.
            return new CompactUrlSuggest(title, urlSuggest.getUrl().toString(), urlSuggest.getWeight(), "CONVERTER",
                    urlSuggest.getServerSource(), urlSuggest.isPreloaded(), urlSuggest.isCacheable());
        } else
        {
            return null;
        }
    }

    private static CompactUrlSuggest createSuggest(String text, Uri uri, double weight,
                                                   String subtitle, String serverSource, boolean preloaded, boolean cacheable)
    {
        String textOrUrl = uri.toString();
        return new CompactUrlSuggest(text, textOrUrl, weight, subtitle, serverSource, preloaded, cacheable);
    }

    public static UrlWhatYouTypeConverter create()
    {
        // A null excluded set skips that check in isAllowedSource, so only the allowed set
        // filters.
        return new UrlWhatYouTypeConverter(Collections.singleton("Uwyt"), null);
    }

    private void collectSeenText(ShortUrlSuggest suggest, Set<String> container)
    {
        String url;
        if (suggest.getType() == 1)
        {
            url = suggest.getShortUrl();
            // Short URLs are normalized by the same parser so they compare equal to converted
            // URLs; unparseable ones are stored as given.
            String formattedUrl = parser.parse(url);
            if (formattedUrl != null)
            {
                url = formattedUrl;
            }
        } else
        {
            url = suggest.getUrl().toString();
        }
        container.add(url.toLowerCase());
    }

    private boolean isAllowedSource(String source)
    {
        return (allowedSources == null || allowedSources.contains(source)) &&
                (excludedSources == null || !excludedSources.contains(source));
    }

    @Override
    public void convert(String userText, SuggestsContainer container)
    {
        Set<String> seenText = new HashSet<>();

        for (int i = 0; i < container.size(); ++i)
        {
            Suggest item = container.getSuggest(i);
            item = convertItem(item, seenText);
            if (item != null)
            {
                // Slots are replaced in place, so indexes stay stable during the loop and a null
                // result keeps the original entry.
                container.setSuggest(i, item);
            }
        }

        ShortUrlSuggest textSuggest = suggestFromText(userText, seenText);

        if (textSuggest != null)
        {
            container.insertSuggest(countLeadingTypeZero(container), textSuggest);
        }
    }
}
