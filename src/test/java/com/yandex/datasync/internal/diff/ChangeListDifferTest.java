/*
 * Checks that ChangeListDiffer turns an annotated list into field changes for its inserted and
 * deleted items only.
 */
package com.yandex.datasync.internal.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.yandex.datasync.Datatype;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChangeListDifferTest {

    private static FieldValue item(String text, int oldIndex, int newIndex, FieldChangeType change) {
        // item takes the old index before the new one, but the constructor receives the new index
        // first.
        return new FieldValue(Datatype.STRING, text, 0, newIndex, oldIndex, change, null);
    }

    @Test
    public void listEditsBecomeItemChangesAtTheirPositions() {
        FieldValue kept = item("a", 0, 0, null);
        FieldValue inserted = item("c", 0, 1, FieldChangeType.LIST_ITEM_INSERT);
        FieldValue shifted = item("b", 1, 2, null);
        FieldValue deleted = item("d", 2, 0, FieldChangeType.LIST_ITEM_DELETE);

        // Items a and b carry no change type and yield nothing, even though b moved from 1 to 2.
        // The delete of d is reported first, at its old index 2, then the insert of c at its new
        // index 1.
        List<FieldChange> changes = ChangeListDiffer.diff("tags",
                Arrays.asList(kept, inserted, shifted, deleted));

        assertEquals(2, changes.size());
        assertEquals(FieldChangeType.LIST_ITEM_DELETE, changes.get(0).getChangeType());
        assertEquals(2, changes.get(0).getListItem());
        assertEquals(FieldChangeType.LIST_ITEM_INSERT, changes.get(1).getChangeType());
        assertEquals(1, changes.get(1).getListItem());
        // The insert change carries the very FieldValue passed in.
        assertSame(inserted, changes.get(1).getValue());
        assertEquals("tags", changes.get(1).getFieldId());
    }
}
