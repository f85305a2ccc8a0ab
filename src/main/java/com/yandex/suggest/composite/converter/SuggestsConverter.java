package com.yandex.suggest.composite.converter;

import com.yandex.suggest.SuggestsContainer;

/**
 * Implementations work in place on the container they are given and return nothing.
 */
public interface SuggestsConverter {

    /**
     * Преобразование саджестов
     * @param userText текст пользователя
     * @param container входящий контейнер
     */
    void convert(String userText, SuggestsContainer container);

}
