/*
 * Callbacks through which a controller reports results, clearing, suggest updates, deletions,
 * additions and source errors.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.UrlSuggest;

public interface SuggestsControllerListener {
    void onResult(SourceResult suggests);

    void onClear();

    void onSuggestsUpdated(ShortUrlSuggest suggest);

    void onSuggestDeleted(UrlSuggest suggest);

    void onSuggestAdded(UrlSuggest suggest);

    void onError(SuggestsSourceException e);
}
