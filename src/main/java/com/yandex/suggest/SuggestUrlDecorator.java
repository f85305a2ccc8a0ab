package com.yandex.suggest;

import androidx.annotation.NonNull;

import com.yandex.suggest.model.UrlSuggest;

/**
 * Adds required query parameters to URL suggests before they are shown or opened.
 */
public interface SuggestUrlDecorator {
    /**
     * Обрабатывает суджест, добавляет необходимые GET-параметры в ссылку.
     * @param suggest - исходный суджест
     * @return новый суджест с обновленной ссылкой, либо тот же суджест
     */
    @NonNull
    <T extends UrlSuggest> T decorate(@NonNull T suggest);

    /**
     * Controls whether personalized suggests are left as is or marked with pers_suggest=0.
     */
    void setEnabled(boolean enabled);
}
