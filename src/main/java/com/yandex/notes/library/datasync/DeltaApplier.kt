/*
 * Replays a server delta onto an immutable snapshot, producing a new snapshot plus the records it
 * updated, deleted and inserted. The records are copied into a mutable list. Each delta item is
 * then checked against the running revision, and its record changes are applied in order.
 * Field-level changes inside an update go to a mutable copy of that record's fields. A failed
 * lookup or check throws, so no partial result is returned. The private replaceElement helper
 * swaps an element by removing it and appending the replacement.
 */
package com.yandex.notes.library.datasync

import com.yandex.notes.library.datasync.DatabaseDelta.Item.Change.RecordChangeType
import com.yandex.notes.library.datasync.DatabaseDelta.Item.Change.Field.FieldChangeType

/**
 * Applies changes from the data sync delta to the DatabaseSnapshot.
 * Returns the new snapshot and 3 lists: updated, deleted and created records.
 */
fun DatabaseSnapshot.applyDelta(delta: DatabaseDelta): Delta {
    // Working copy: the receiver's records are not mutated, so a thrown exception leaves the
    // original snapshot as it was.
    val collectionsList = this.records.items.toMutableList()
    val updated = mutableListOf<Item>()
    val deleted = mutableListOf<Item>()
    val added = mutableListOf<Item>()

    // We must start with the current revision in the snapshot.
    var currentRevision = this.revision

    // Items must form a chain. With snapshot revision 5, the first item needs baseRevision 5; if
    // its revision is 6, the next item needs baseRevision 6, and so on.
    for (deltaItem in delta.items) {
        require(currentRevision == deltaItem.baseRevision)

        for (change in deltaItem.changes) {
            // valueOf throws IllegalArgumentException for a change type name that is not a
            // constant of the enum.
            when (RecordChangeType.valueOf(change.changeType)) {
                RecordChangeType.update -> {
                    // first throws NoSuchElementException when no record has this id, so updating
                    // an absent record fails.
                    val itemToModify = collectionsList.first { it.recordId == change.recordId }
                    require(change.collectionId == itemToModify.collectionId)

                    val modifiedItemFields =
                        itemToModify.fields.toMutableList()

                    for (fieldChange in change.changes) {
                        // Looked up in modifiedItemFields, so earlier field changes in this record
                        // change are seen.
                        val currentField =
                            modifiedItemFields.firstOrNull { it.fieldId == fieldChange.fieldId }

                        when (FieldChangeType.valueOf(fieldChange.changeType)) {
                            FieldChangeType.set -> {
                                val value = requireNotNull(fieldChange.value)
                                if (currentField == null) {
                                    modifiedItemFields.add(
                                        ItemField(
                                            fieldChange.fieldId,
                                            value
                                        )
                                    )
                                } else {
                                    // replaceElement removes and then appends, so a replaced field
                                    // moves to the end of the field list.
                                    modifiedItemFields.replaceElement(
                                        currentField,
                                        currentField.copy(
                                            value = value
                                        )
                                    )
                                }
                            }
                            // Deleting a field that is not present fails the requireNotNull check.
                            FieldChangeType.delete ->
                                requireNotNull(currentField)
                                    .also { require(modifiedItemFields.remove(currentField)) }
                            FieldChangeType.list_item_insert -> {
                                val field =
                                    requireNotNull(currentField)
                                val list = requireNotNull(field.value.list)
                                // The index is used directly as the insert position: for a list of
                                // 3 values it may be 0 through 3, where 3 appends.
                                val index = requireNotNull(fieldChange.listItem)
                                modifiedItemFields.replaceElement(
                                    field, field.copy(
                                        value = field.value.copy(
                                            list = list.toMutableList().also {
                                                it.add(index, fieldChange.value!!)
                                            }
                                        )
                                    )
                                )
                            }
                            FieldChangeType.list_item_delete -> {
                                val field =
                                    requireNotNull(currentField)
                                val list = requireNotNull(field.value.list)
                                // Removing at an index outside the list throws
                                // IndexOutOfBoundsException.
                                val index = requireNotNull(fieldChange.listItem)
                                modifiedItemFields.replaceElement(
                                    field, field.copy(
                                        value = field.value.copy(
                                            list = list.toMutableList().also { it.removeAt(index) }
                                        )
                                    )
                                )
                            }
                            FieldChangeType.list_item_set -> {
                                val field =
                                    requireNotNull(currentField)
                                val list = requireNotNull(field.value.list)
                                val index = requireNotNull(fieldChange.listItem)
                                modifiedItemFields.replaceElement(
                                    field, field.copy(
                                        value = field.value.copy(
                                            list = list.toMutableList().also {
                                                // Removing and then inserting at the same index
                                                // replaces one element, so the index must point at
                                                // an existing element, for example 0 through 2 for a
                                                // list of 3.
                                                it.removeAt(index)
                                                it.add(index, fieldChange.value!!)
                                            }
                                        )
                                    )
                                )
                            }
                            FieldChangeType.list_item_move -> TODO()
                        }
                    }
                    // The record takes the revision of the delta item that changed it, not the
                    // final snapshot revision.
                    val updatedItem = itemToModify.copy(
                        fields = modifiedItemFields,
                        revision = deltaItem.revision,
                    )
                    // The updated record is appended, so it ends up after all untouched records; a
                    // record updated by two delta items is added to updated twice, once per
                    // version.
                    collectionsList.replaceElement(itemToModify, updatedItem)
                    updated += updatedItem
                }
                // Unlike update, the record's fields are replaced wholesale by the change's
                // fields, while recordId and collectionId stay those of the existing record.
                RecordChangeType.set -> {
                    // Validate the item.
                    val itemToModify = collectionsList.first { it.recordId == change.recordId }
                    require(change.collectionId == itemToModify.collectionId)

                    // Remove the old one.
                    require(collectionsList.remove(itemToModify))

                    // Add the new one.
                    val updatedItem = itemToModify.copy(
                        fields = change.changes.map {
                            ItemField(
                                fieldId = it.fieldId,
                                value = it.value!!,
                            )
                        },
                        revision = deltaItem.revision,
                    )
                    collectionsList += updatedItem
                    updated += updatedItem
                }
                // Builds the record entirely from the change, and each field change must carry a
                // value.
                RecordChangeType.insert -> {
                    val addedItem = Item(
                        recordId = change.recordId,
                        collectionId = change.collectionId,
                        fields = change.changes.map {
                            ItemField(fieldId = it.fieldId, value = it.value!!)
                        },
                        revision = deltaItem.revision,
                    )
                    collectionsList += addedItem
                    added += addedItem
                }
                RecordChangeType.delete -> {
                    val itemToDelete = collectionsList.first { it.recordId == change.recordId }
                    require(change.collectionId == itemToDelete.collectionId)
                    // The deleted list keeps the record as it was just before removal.
                    deleted += itemToDelete
                    require(collectionsList.remove(itemToDelete))
                }
            }
        }
        // Update the revision to the new one.
        currentRevision = deltaItem.revision
    }

    // With an empty delta the result is a copy with the same records and revision, plus three
    // empty lists.
    val snapshot = this.copy(records = Records(collectionsList), revision = currentRevision)
    return Delta(snapshot, updated, deleted, added)
}

/**
 * Fails through require if old is absent; the replacement goes wherever add puts it, which for a
 * MutableList is the end.
 */
private fun <T> MutableCollection<T>.replaceElement(old: T, new: T) {
    require(remove(old))
    add(new)
}
