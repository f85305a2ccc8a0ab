/*
 * Callbacks for a request builder being built, a result arriving, a result being consumed and the
 * query changing, each with the current SuggestState. onResultConsumed also receives the consumer,
 * so the listener chooses what to pass on.
 */
package com.yandex.suggest.listener;

import androidx.annotation.NonNull;

import com.yandex.suggest.SuggestRequestBuilder;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.mvp.SuggestState;

public interface SuggestListener {

    void onRequestBuilt(@NonNull SuggestRequestBuilder requestBuilder, @NonNull SuggestState state);

    void onResult(@NonNull UrlSuggest urlSuggest, @NonNull SuggestState state);

    void onResultConsumed(@NonNull SuggestConsumer consumer, @NonNull UrlSuggest urlSuggest, @NonNull SuggestState state);

    void onQueryChanged(@NonNull String query, @NonNull SuggestState state);
}
