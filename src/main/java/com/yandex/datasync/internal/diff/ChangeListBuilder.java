/*
 * Turns list-diff callbacks into FieldChange records for one field, appending them to a single
 * list in the order the callbacks arrive. Deleted, inserted and set values are consumed through
 * iterators, one value per reported item. Each of those lists must therefore be in the same order
 * in which the diff reports its items, and must hold at least as many values, or next() throws
 * NoSuchElementException. Moves carry only positions and no value.
 */
package com.yandex.datasync.internal.diff;

import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.util.diffutil.ListChangeReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeListBuilder implements ListChangeReceiver {

    private final String fieldId;
    /**
     * Accumulates every change; getChanges returns this same list, not a copy.
     */
    private final List<FieldChange> changes = new ArrayList<>();

    private final Iterator<FieldValue> oldValuesIterator;
    private final Iterator<FieldValue> newValuesIterator;
    private final Iterator<FieldValue> deletedValuesIterator;
    private final Iterator<FieldValue> insertedValuesIterator;
    private final Iterator<FieldValue> setValuesIterator;

    public ChangeListBuilder(String fieldId, List<FieldValue> oldValues,
            List<FieldValue> newValues, List<FieldValue> deletedValues,
            List<FieldValue> insertedValues, List<FieldValue> setValues) {
        this.fieldId = fieldId;
        this.oldValuesIterator = oldValues.iterator();
        this.newValuesIterator = newValues.iterator();
        this.deletedValuesIterator = deletedValues.iterator();
        this.insertedValuesIterator = insertedValues.iterator();
        this.setValuesIterator = setValues.iterator();
    }

    public List<FieldChange> getChanges() {
        return changes;
    }

    @Override
    public void onInserted(int position, int count) {
        // Items are inserted one after another, so the i-th value lands at position + i; inserting
        // 2 items at position 3 gives list items 3 and 4.
        for (int i = 0; i < count; i++) {
            FieldValue fieldValue = insertedValuesIterator.next();
            FieldChange change = new FieldChange();
            change.setChangeType(FieldChangeType.LIST_ITEM_INSERT);
            change.setFieldId(fieldId);
            change.setValue(fieldValue);
            change.setListItem(position + i);
            changes.add(change);
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        for (int i = 0; i < count; i++) {
            FieldValue fieldValue = setValuesIterator.next();
            FieldChange change = new FieldChange();
            change.setChangeType(FieldChangeType.LIST_ITEM_SET);
            change.setFieldId(fieldId);
            change.setListItem(position + i);
            change.setValue(fieldValue);
            changes.add(change);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        // Every delete uses the same position, because once the item there is removed the next one
        // shifts into that slot; removing 2 items at position 1 emits two deletes at 1.
        for (int i = 0; i < count; i++) {
            FieldValue fieldValue = deletedValuesIterator.next();
            FieldChange change = new FieldChange();
            change.setChangeType(FieldChangeType.LIST_ITEM_DELETE);
            change.setFieldId(fieldId);
            change.setListItem(position);
            changes.add(change);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // One move is one change: listItem holds the source index and listItemDest the target.
        FieldChange change = new FieldChange();
        change.setChangeType(FieldChangeType.LIST_ITEM_MOVE);
        change.setFieldId(fieldId);
        change.setListItem(fromPosition);
        change.setListItemDest(toPosition);
        changes.add(change);
    }
}
