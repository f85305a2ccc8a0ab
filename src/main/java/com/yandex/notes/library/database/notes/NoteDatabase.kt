/*
 * Extension functions on Database::class give back the generated SQL schema object and build a
 * NoteDatabaseImpl by wiring a driver together with the attach, content and note column adapters.
 */
package com.yandex.notes.library.database.notes

import com.squareup.sqldelight.db.SqlDriver
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.Content
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.database.Note
import kotlin.reflect.KClass

public fun KClass<Database>.schema(): SqlDriver.Schema = NoteDatabaseImpl.Schema

public fun KClass<Database>.newInstance(
  driver: SqlDriver,
  attachAdapter: Attach.AttachAdapters,
  contentAdapter: Content.ContentAdapters,
  noteAdapter: Note.NoteAdapter,
): Database = NoteDatabaseImpl(driver, attachAdapter, contentAdapter,
    noteAdapter)
