/*
 * Immutable holder of an int index, set once and read through getIndex().
 */
package ru.yandex.blackwolf.gallery.data.model;

public class IndexedItem {
    private final int index;

    public IndexedItem(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
