/*
 * Item list that, on addItem, stores the row read from a CursorRow in place of the row object
 * itself; every other item is stored unchanged.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.util.CursorRow;

public class UnwrappingItemList<T> extends BaseItemList<T> {
    @Override
    public void addItem(T item) {
        if (item instanceof CursorRow) {
            super.addItem((T) ((CursorRow) item).readRow());
        } else {
            super.addItem(item);
        }
    }
}
