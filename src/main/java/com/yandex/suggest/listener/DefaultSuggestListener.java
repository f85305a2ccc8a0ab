/*
 * SuggestListener whose callbacks do nothing, except onResultConsumed, which passes the result
 * straight to the consumer unchanged.
 */
package com.yandex.suggest.listener;

import androidx.annotation.NonNull;

import com.yandex.suggest.SuggestRequestBuilder;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.mvp.SuggestState;

public class DefaultSuggestListener implements SuggestListener {

    @Override
    public void onRequestBuilt(@NonNull SuggestRequestBuilder requestBuilder, @NonNull SuggestState suggestState) {
        // Do nothing
    }

    @Override
    public void onResult(@NonNull UrlSuggest urlSuggest, @NonNull SuggestState suggestState) {
        // Do nothing
    }

    @Override
    public void onResultConsumed(@NonNull SuggestConsumer consumer, @NonNull UrlSuggest urlSuggest, @NonNull SuggestState suggestState) {
        // A subclass that overrides this method decides whether the consumer is called and with
        // what; this default forwards the original result.
        consumer.consume(urlSuggest);
    }

    @Override
    public void onQueryChanged(@NonNull String query, @NonNull SuggestState suggestState) {
        // Do nothing
    }
}
