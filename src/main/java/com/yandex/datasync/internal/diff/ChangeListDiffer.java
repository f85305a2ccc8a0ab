/*
 * Builds the item-level changes for one list field from values that each carry an old index, a new
 * index and a change type. diff rebuilds the old and new lists from those indices and sorts
 * inserts, deletes and sets into separate lists. buildChanges then runs the list diff over the two
 * rebuilt lists and feeds the result to ChangeListBuilder.
 */
package com.yandex.datasync.internal.diff;

import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.util.diffutil.ListDiffCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ChangeListDiffer {

    public static List<FieldChange> diff(String fieldId, List<FieldValue> values) {
        // Values are placed at their old and new list positions; empty slots are dropped below.
        FieldValue[] oldValues = new FieldValue[values.size()];
        FieldValue[] newValues = new FieldValue[values.size()];
        List<FieldValue> deletedChanges = new ArrayList<>();
        List<FieldValue> insertedChanges = new ArrayList<>();
        List<FieldValue> setChanges = new ArrayList<>();
        // Inserted values go only into the new list and deleted ones only into the old; a null
        // type or any other type puts the value in both. Each index must be below values.size(),
        // and a repeated index keeps the last value. Example: A(old 0, new 0), B(old 1, delete)
        // and C(new 1, insert) give old [A, B] and new [A, C].
        for (FieldValue value : values) {
            FieldChangeType changeType = value.getChangeType();
            if (!FieldChangeType.LIST_ITEM_INSERT.equals(changeType)) {
                oldValues[value.getOldIndex()] = value;
            }
            if (!FieldChangeType.LIST_ITEM_DELETE.equals(changeType)) {
                newValues[value.getNewIndex()] = value;
            }
            if (changeType != null) {
                switch (changeType) {
                    case LIST_ITEM_INSERT:
                        insertedChanges.add(value);
                        break;
                    case LIST_ITEM_DELETE:
                        deletedChanges.add(value);
                        break;
                    case LIST_ITEM_SET:
                        setChanges.add(value);
                        break;
                }
            }
        }
        List<FieldValue> oldMatchedValues = new ArrayList<>();
        oldMatchedValues.addAll(Arrays.asList(oldValues));
        List<FieldValue> newMatchedValues = new ArrayList<>();
        newMatchedValues.addAll(Arrays.asList(newValues));
        // Removes every null, not just the first; a slot stays null when no value had that index.
        oldMatchedValues.removeAll(Collections.singleton(null));
        newMatchedValues.removeAll(Collections.singleton(null));
        return buildChanges(fieldId, oldMatchedValues, newMatchedValues, deletedChanges, insertedChanges, setChanges);
    }

    private static List<FieldChange> buildChanges(String fieldId, List<FieldValue> oldValues, List<FieldValue> newValues,
            List<FieldValue> deletedValues, List<FieldValue> insertedValues, List<FieldValue> setValues) {
        ListDiffCalculator.Result diffResult =
                ListDiffCalculator.calculateDiff(new ChangeListDiffCallback(oldValues, newValues));
        ChangeListBuilder changeListBuilder = new ChangeListBuilder(fieldId, oldValues, newValues, deletedValues,
                insertedValues, setValues);
        // Dispatch drives the builder's callbacks; in the example above this yields a delete of
        // item 1 and an insert of C at 1.
        diffResult.dispatchUpdatesTo(changeListBuilder);
        return changeListBuilder.getChanges();
    }
}
