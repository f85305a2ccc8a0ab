package com.yandex.suggest;

import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.UrlSuggest;

/**
 * Creates suggests shown when no other source supplies them.
 */
public interface DefaultSuggestProvider {

    /**
     * @param query full entered query
     */
    UrlSuggest createDefaultSuggest(String query, int fakeChars);

    /**
    * Creates a blue link suggest
    */
    ShortUrlSuggest createBlueLinkSuggest(SuggestsContainer suggestsContainer, String s, int i);
}
