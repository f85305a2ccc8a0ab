package ru.yandex.blackwolf.util;

import java.util.List;

/**
 * Compares two list snapshots using the item type's equals.
 */
public class ListDiffCallback<T> extends androidx.recyclerview.widget.h.a_2 {
    protected final List<T> oldList;
    protected final List<T> newList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int a() {
        return oldList.size();
    }

    @Override
    public int b() {
        return newList.size();
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // Items count as the same when equals holds.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean c(int oldItemPosition, int newItemPosition) {
        // Always false, so every matched pair is reported as changed.
        return false;
    }
}
