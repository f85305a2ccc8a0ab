package ru.yandex.blackwolf.util;

import java.util.AbstractList;
import java.util.List;

/**
 * A list of count positions of which only a window, starting at offset, is loaded; positions
 * outside the window read as null.
 */
public class OffsetList<T> extends AbstractList<T> {
    private final List<T> items;
    private final int offset;
    private final int count;

    public OffsetList(List<T> items, int offset, int count) {
        this.items = items;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public T get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index is: " + index + ", size is " + count);
        }
        int i = index - offset;
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public int size() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public int getLastIndex() {
        return offset + items.size() - 1;
    }
}
