/*
 * Result of applyDelta: the new snapshot plus the records it updated, deleted and inserted.
 */
package com.yandex.notes.library.datasync

data class Delta(
    val snapshotNew: DatabaseSnapshot,
    val updated: List<Item>,
    val deleted: List<Item>,
    val new: List<Item>
)
