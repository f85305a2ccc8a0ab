/*
 * Checks that applyDelta applies, in order, several list inserts made to one field by a single
 * change.
 */
package com.yandex.notes.library.datasync

import com.yandex.notes.library.datasync.DatabaseDelta.Item.Change
import org.junit.Assert.assertEquals
import org.junit.Test

class DeltaApplierTest {

    private fun integer(value: Long) = Value(type = "integer", integer = value)

    @Test
    fun twoInsertsIntoOneListInOneChangeBothLand() {
        val note = Item("note-1", "notes", listOf(ItemField("tags", Value(type = "list", list = listOf(integer(1))))), 5)
        val snapshot = DatabaseSnapshot(1, "", "", Records(listOf(note)), ".ext.yanotes@notes", "h", 5, 0)
        val change = Change("update", "notes", "note-1", listOf(
            Change.Field("tags", 1, "list_item_insert", integer(0)),
            Change.Field("tags", 2, "list_item_insert", integer(2)),
        ))

        // From tags [1], inserting 0 at index 1 gives [1, 0], and inserting 2 at index 2 then
        // gives [1, 0, 2]. Each index counts against the list as already changed by the insert
        // before it.
        val result = snapshot.applyDelta(DatabaseDelta(5, listOf(DatabaseDelta.Item(5, listOf(change), 6)), 1, 100, 6))

        val tags = result.snapshotNew.records.items.single().fields.single { it.fieldId == "tags" }.value.list
        assertEquals(listOf(integer(1), integer(0), integer(2)), tags)
    }
}
