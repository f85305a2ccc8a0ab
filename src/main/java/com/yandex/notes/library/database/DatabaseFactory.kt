/*
 * Builds a Database from only a driver by wiring in a fixed set of column adapters for the attach,
 * content and note tables.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.db.SqlDriver

fun createDatabase(
    driver: SqlDriver
): Database {
    // IdColumnAdapter serves the local id column of all three tables and AttachIdAdapter serves
    // both Attach and Note, so each id type is encoded the same way everywhere.
    return Database(
        driver = driver,
        attachAdapter = Attach.AttachAdapters(
            noteLocalIdAdapter = IdColumnAdapter,
            idAdapter = AttachIdAdapter,
            fileStatusAdapter = FileStatusAdapter
        ),
        contentAdapter = Content.ContentAdapters(
            localIdAdapter = IdColumnAdapter
        ),
        noteAdapter = Note.NoteAdapter(
            local_idAdapter = IdColumnAdapter,
            attachesAdapter = AttachListAdapter,
            modifiedAdapter = ModifiedAdapter,
            attachIdAdapter = AttachIdAdapter
        )
    )
}
