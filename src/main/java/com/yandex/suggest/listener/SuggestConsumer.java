/*
 * Receives a suggest result handed on by SuggestListener.onResultConsumed.
 */
package com.yandex.suggest.listener;

import androidx.annotation.NonNull;

import com.yandex.suggest.model.UrlSuggest;

public interface SuggestConsumer {

    void consume(@NonNull UrlSuggest urlSuggest);
}
