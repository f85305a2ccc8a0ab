package com.yandex.suggest.richview.render;

import com.yandex.suggest.model.UrlSuggest;

/**
 * Интерфейс для обработки нажатий на саджест.
 *
 */
public interface SuggestListener extends SuggestItemListener {
    /**
     * Called after a url suggest was deleted from the list
     *
     * @param suggest Модель данных элемента
     */
    void onUrlSuggest(UrlSuggest suggest);
}
