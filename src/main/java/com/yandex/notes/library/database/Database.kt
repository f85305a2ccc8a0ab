/*
 * Declares the database entry point as a Transacter that exposes three query groups. Both its
 * schema and its construction come from functions called on Database::class, which receive the
 * driver and the column adapters.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import com.yandex.notes.library.database.notes.newInstance
import com.yandex.notes.library.database.notes.schema

interface Database : Transacter {
    val contentQueries: NoteQueries
    val noteQueries: NoteMetaQueries
    val attachQueries: FileQueries

    companion object {
        val schema: SqlDriver.Schema
            get() = Database::class.schema()

        /**
         * Lets callers write Database(driver, adapters...) like a constructor call, forwarding
         * every argument unchanged to newInstance.
         */
        operator fun invoke(
            driver: SqlDriver,
            attachAdapter: Attach.AttachAdapters,
            contentAdapter: Content.ContentAdapters,
            noteAdapter: Note.NoteAdapter
        ): Database {
            return Database::class.newInstance(
                driver,
                attachAdapter,
                contentAdapter,
                noteAdapter
            )
        }
    }
}
