package com.yandex.suggest.richview.render;

import com.yandex.suggest.model.Suggest;

/**
 * Интерфейс для обработки вставки и удаления элемента.
 *
 */
public interface SuggestItemListener {
    /**
     * Suggest clicked.
     *
     * @param suggest  the suggest
     * @param position its position
     */
    void onSuggestClick(Suggest suggest, int position);

    /**
     * Any other action on a suggest.
     *
     * @param suggest  the suggest
     * @param position its position
     * @param flags    the action type
     */
    void onSuggestAction(Suggest suggest, int position, int flags);

    /**
     * Suggest text inserted into the query (arrow).
     *
     * @param suggest  the inserted suggest
     * @param position its position
     */
    void onSuggestInsert(Suggest suggest, int position);
}
