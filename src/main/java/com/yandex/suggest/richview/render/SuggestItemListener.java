package com.yandex.suggest.richview.render;

import com.yandex.suggest.model.Suggest;

/**
 * Интерфейс для обработки вставки и удаления элемента.
 *
 */
public interface SuggestItemListener {
    /**
     * Вставлен элемент.
     *
     * @param suggest  вставленный саджест
     * @param position позиция, куда он был вставлен.
     */
    void onItemInserted(Suggest suggest, int position);

    /**
     * Произошла массовая вставка элементов.
     *
     * @param suggest       вставленный саджест
     * @param groupIdx      номер группы, куда был вставлен.
     * @param insertedCount количество вставленных элементов
     */
    void onItemRangeInserted(Suggest suggest, int groupIdx, int insertedCount);

    /**
     * Элемент удалён.
     *
     * @param suggest  удалённый саджест
     * @param position позиция, откуда он был удалён.
     */
    void onItemRemoved(Suggest suggest, int position);
}
