/*
 * Contract for a suggest view: callers clear it, set query text (optionally with a cursor
 * position), get a LocationSource and register a SuggestsDisplay that receives suggests. The
 * nested interfaces are callbacks for single results and loaded suggests.
 */
package com.yandex.suggest.view;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.UrlSuggest;

public interface SuggestViewContract {

    void clear();

    LocationSource getLocation();

    void setDisplay(SuggestsDisplay display);

    void setQuery(String text);

    void setQueryAt(String text, int cursorPosition);

    interface ResultCallback {

        void onResponse(UrlSuggest query);
    }

    interface SuggestsCallback {

        void onSuggestsLoaded(ShortUrlSuggest response);
    }

    interface LocationSource {
        /**
         * Returns a LocationSource so calls can chain.
         */
        LocationSource setLocation(double latitude, double longitude);
    }

    interface SuggestsDisplay {
        void showSuggests(Suggest suggest);

        void showSuggestsFor(final String userQuery,
                             int callId, int expFlags, Suggest suggest);

        void showContainer(final String userQuery, SuggestsContainer suggestContainer);
    }
}
