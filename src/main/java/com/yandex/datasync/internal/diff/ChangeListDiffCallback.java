/*
 * Compares the compacted old and new value lists for the diff calculator, pairing entries that are
 * the same FieldValue object and flagging LIST_ITEM_SET entries as changed.
 */
package com.yandex.datasync.internal.diff;

import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.util.diffutil.ListDiffCalculator;

import java.util.List;

public class ChangeListDiffCallback extends ListDiffCalculator.ItemComparator {

    private final List<FieldValue> oldList;
    private final List<FieldValue> newList;

    public ChangeListDiffCallback(List<FieldValue> oldList, List<FieldValue> newList) {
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
        FieldValue oldValue = oldList.get(oldItemPosition);
        FieldValue newValue = newList.get(newItemPosition);
        return oldValue != null && oldValue.equals(newValue);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FieldValue oldValue = oldList.get(oldItemPosition);
        FieldValue newValue = newList.get(newItemPosition);
        return !FieldChangeType.LIST_ITEM_SET.equals(oldValue.getChangeType()) &&
                !FieldChangeType.LIST_ITEM_SET.equals(newValue.getChangeType());
    }
}
