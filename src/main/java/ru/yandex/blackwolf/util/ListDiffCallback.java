/*
 * DiffUtil callback over two lists that matches items by equals. It reports every matched pair as
 * having changed contents.
 */
package ru.yandex.blackwolf.util;

import java.util.List;

public class ListDiffCallback<T> extends androidx.recyclerview.widget.DiffUtil.Callback {
    protected final List<T> oldList;
    protected final List<T> newList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is equals on the elements, so a null element at the old position throws
        // NullPointerException.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always false, so DiffUtil dispatches a change for each item it finds in both lists, even
        // when nothing differs.
        return false;
    }
}
