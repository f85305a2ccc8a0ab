package com.yandex.suggest.richview.render.filter;

import com.yandex.suggest.model.Suggest;

/**
 * Фильтр для элементов саджеста.
 *
 */
public interface SuggestFilter {
    /**
     * Проверяет, удовлетворяет ли элемент саджеста условию фильтра.
     *
     * @param query      запрос
     * @param cachedItem проверяемый саджест
     * @return удовлетворяет ли
     */
    boolean accepts(String query, Suggest cachedItem);
}
