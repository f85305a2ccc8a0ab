/*
 * Checks how SuggestAdapter sends suggest actions to its SuggestListener and how deleting a URL
 * suggest changes the list. A recording listener turns each callback into a string in the calls
 * list. The first test compares that list with the expected calls. The second fills the adapter
 * with a titled group and checks the rows left after a delete.
 */
package com.yandex.suggest.richview.adapter;

import static org.junit.Assert.assertEquals;

import com.yandex.suggest.SuggestFontProvider;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.events.SuggestEventReporter;
import com.yandex.suggest.model.CompactUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.richview.flow.FlowViewProvider;
import com.yandex.suggest.richview.render.SuggestListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestAdapterTest {

    /**
     * Listener callbacks in the order they arrive, one string each, checked against an exact
     * expected list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Every listener callback adds a string, and onUrlSuggest is recorded as "deleted". The
     * remaining constructor arguments are nulls, zeros, fixed flags and default options.
     */
    private SuggestAdapter adapter() {
        SuggestListener listener = new SuggestListener() {
            @Override
            public void onSuggestClick(Suggest suggest, int position) {
                calls.add("click " + suggest.getText() + " " + position);
            }

            @Override
            public void onSuggestAction(Suggest suggest, int position, int flags) {
                calls.add("action " + suggest.getText() + " " + flags);
            }

            @Override
            public void onSuggestInsert(Suggest suggest, int position) {
                calls.add("insert " + suggest.getText() + " " + position);
            }

            @Override
            public void onUrlSuggest(UrlSuggest suggest) {
                calls.add("deleted " + suggest.getText());
            }
        };
        return new SuggestAdapter(SuggestFontProvider.DEFAULT, null, null, null, null,
                new SuggestEventReporter(null), null, listener, false, true, true,
                new FlowViewProvider.FlowOptions(), null, 0, 0, 0);
    }

    @Test
    public void actionsReachTheListenerMethodOfTheirType() {
        SuggestAdapter adapter = adapter();
        Suggest insertable = new TextSuggest("weather", 0.0d, "", "", false, true);
        Suggest fixed = new TextSuggest("news", 0.0d, "", "", false, false);

        // Flags 3 at position 2 give "click weather 2", and flags 4 give "insert weather 2".
        adapter.onSuggestAction(insertable, 2, 3);
        adapter.onSuggestAction(insertable, 2, 4);
        // This suggest was built with its last argument false, so flags 4 call nothing.
        adapter.onSuggestAction(fixed, 1, 4);
        // Flags 7 give onSuggestAction with the flags passed on as they are, and position -1 with
        // flags 3 calls nothing. The expected list therefore has exactly three entries.
        adapter.onSuggestAction(insertable, 0, 7);
        adapter.onSuggestAction(insertable, -1, 3);

        List<String> expected = new ArrayList<>();
        expected.add("click weather 2");
        expected.add("insert weather 2");
        expected.add("action weather 7");
        assertEquals(expected, calls);
    }

    @Test
    public void deletingUrlSuggestUnderTitledGroupRemovesItsRow() {
        SuggestAdapter adapter = adapter();
        UrlSuggest site = new CompactUrlSuggest("ya.ru", "https://ya.ru", 0.0d, "", "", true, false);
        // The group title is shown, so the list has two rows: the "Sites" title and the site
        // suggest.
        adapter.setSuggests("", new SuggestsContainer.Builder("ONLINE").startGroup()
                .setTitle("Sites").setTitleHidden(false).addSuggest(site).end().build());

        // Flags 1 on the URL suggest at position 0 delete its row. One row is left, and it reports
        // view type -1.
        adapter.onSuggestAction(site, 0, 1);

        assertEquals(1, adapter.getItemCount());
        assertEquals(-1, adapter.getItemViewType(0));
    }
}
