/*
 * Keeps an ordered, growable list of items and gives subclasses two hooks: reloadItems calls
 * onReset and then onBindItem once per stored item in insertion order, while clearItems calls
 * onReset before emptying the list. Subclasses that keep derived state, such as counters, rebuild
 * it through these two hooks.
 */
package ru.yandex.blackwolf.ui;

import java.util.ArrayList;
import java.util.List;

public class BaseItemList<T> {
    protected final List<T> items = new ArrayList();

    public void reloadItems() {
        onReset();
        for (T item : items) {
            onBindItem(item);
        }
    }

    protected void onBindItem(T item) {
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        onReset();
        this.items.clear();
    }

    /**
     * Replaces the whole list with a single item.
     */
    public void setSingleItem(T item) {
        // clearItems runs onReset first, so any state a subclass derives from the items is reset
        // before the new item is added.
        clearItems();
        addItem(item);
    }

    protected void onReset() {
    }

    /**
     * Returns a new ArrayList holding the same item references, so callers can add or remove
     * entries without changing the stored list.
     */
    protected List<T> copyItems() {
        return new ArrayList(items);
    }

    public int size() {
        return items.size();
    }
}
