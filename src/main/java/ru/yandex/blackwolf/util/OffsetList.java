package ru.yandex.blackwolf.util;

import java.util.AbstractList;
import java.util.List;

/**
 * A list of {@code size} positions of which only a window, starting at {@code offset}, is loaded;
 * positions outside the window read as null.
 */
public class OffsetList<T> extends AbstractList<T> {
    private final List<T> items;
    private final int offset;
    private final int size;

    public OffsetList(List<T> items, int offset, int size) {
        this.items = items;
        this.offset = offset;
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public int getLastIndex() {
        return offset + items.size() - 1;
    }

    @Override
    public T get(int index) {
        int local = index - offset;
        return local >= 0 && local < items.size() ? items.get(local) : null;
    }

    @Override
    public int size() {
        return size;
    }
}
