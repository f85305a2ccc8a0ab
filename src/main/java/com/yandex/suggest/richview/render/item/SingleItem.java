/*
 * Row holding one suggest, with view type 1 and the suggest type copied from the item when setItem
 * is called.
 */
package com.yandex.suggest.richview.render.item;

import com.yandex.suggest.model.Suggest;

public class SingleItem<T extends Suggest> extends BaseAdapterItem<T> {
    private T item;

    public SingleItem<T> setItem(T item) {
        this.item = item;
        setSuggestType(this.item.getType());

        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public T getItem() {
        return item;
    }
}
