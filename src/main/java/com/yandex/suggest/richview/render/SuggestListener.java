package com.yandex.suggest.richview.render;

import com.yandex.suggest.model.UrlSuggest;

/**
 * Интерфейс для обработки нажатий на саджест.
 *
 */
public interface SuggestListener extends SuggestItemListener {
    /**
     * Вызывается при нажатии на элемент
     *
     * @param suggest Модель данных элемента
     */
    void onSuggestClick(UrlSuggest suggest);
}
