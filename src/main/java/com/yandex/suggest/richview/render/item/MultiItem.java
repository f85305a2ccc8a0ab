/*
 * Row holding a run of suggests. Its suggest type comes from the first element, so setItems needs
 * a non-empty list, and its view type is 2.
 */
package com.yandex.suggest.richview.render.item;

import com.yandex.suggest.model.Suggest;

import java.util.List;

public class MultiItem<T extends Suggest> extends BaseAdapterItem<List<T>> {

    private List<T> items;

    public MultiItem<T> setItems(List<T> items) {
        this.items = items;
        setSuggestType(this.items.get(0).getType());

        return this;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public List<T> getItems() {
        return items;
    }
}
