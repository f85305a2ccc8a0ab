/*
 * Implements Database over a SqlDriver, taking transaction handling from TransacterImpl and
 * exposing one query object per table, each built with this instance and the driver. The nested
 * Schema creates all three tables for version 2 and upgrades older databases by adding the attach
 * table and the note.attachId column. The adapters are internal fields, so the query objects that
 * receive this instance can read them.
 */
package com.yandex.notes.library.database.notes

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.Content
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.database.Note

internal class NoteDatabaseImpl(
    driver: SqlDriver,
    internal val attachAdapter: Attach.AttachAdapters,
    internal val contentAdapter: Content.ContentAdapters,
    internal val noteAdapter: Note.NoteAdapter,
) : TransacterImpl(driver), Database {

    override val attachQueries: AttachQueries = AttachQueries(this, driver)

    override val contentQueries: ContentQueriesImpl = ContentQueriesImpl(this, driver)

    override val noteQueries: NoteQueriesImpl = NoteQueriesImpl(this, driver)

    object Schema : SqlDriver.Schema {
        // The version must agree with migrate: databases at version 1 or lower get the attach
        // table and the attachId column added.
        override val version: Int
            get() = 2

        // Fresh installs run this instead of migrate, so these definitions must match what migrate
        // produces. Attach and content can be created before note because SQLite checks foreign
        // key targets when rows are written, not at CREATE time.
        override fun create(driver: SqlDriver) {
            driver.execute(
                identifier = null,
                sql = """CREATE TABLE attach (
    |  note_local_id INTEGER NOT NULL,
    |  id TEXT NOT NULL,
    |  name TEXT NOT NULL,
    |  resource_id TEXT,
    |  file_status INTEGER NOT NULL,
    |  FOREIGN KEY(note_local_id) REFERENCES note(local_id)
    |)""".trimMargin(),
                parameters = 0
            )

            driver.execute(
                identifier = null,
                sql = """CREATE TABLE content (
    |  local_id INTEGER NOT NULL PRIMARY KEY,
    |  body TEXT,
    |  FOREIGN KEY(local_id) REFERENCES note(local_id)
    |)""".trimMargin(),
                parameters = 0
            )

            driver.execute(
                identifier = null,
                sql = """CREATE TABLE note (
    |  local_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    |  remote_id TEXT NOT NULL,
    |  title TEXT NOT NULL,
    |  snippet TEXT NOT NULL,
    |  attaches TEXT NOT NULL,
    |  mtime INTEGER NOT NULL,
    |  revision INTEGER NOT NULL,
    |  pinned INTEGER NOT NULL,
    |  hidden INTEGER NOT NULL,
    |  modified INTEGER NOT NULL,
    |  attachId TEXT NOT NULL
    |)""".trimMargin(),
                parameters = 0
            )
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ) {
            // This step runs only when an upgrade crosses from 1 or below to above 1. For example,
            // oldVersion 1 and newVersion 2 runs it, while a 2-to-3 upgrade skips it.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(
                    identifier = null,
                    sql = """CREATE TABLE attach (
                        |  note_local_id INTEGER NOT NULL,
                        |  id TEXT NOT NULL,
                        |  name TEXT NOT NULL,
                        |  resource_id TEXT,
                        |  file_status INTEGER NOT NULL,
                        |  FOREIGN KEY(note_local_id) REFERENCES note(local_id)
                        |);""".trimMargin(),
                    parameters = 0
                )
                // SQLite refuses to add a NOT NULL column without a default, so existing note rows
                // take the default value.
                driver.execute(
                    identifier = null,
                    sql = """ALTER TABLE note ADD COLUMN attachId TEXT NOT NULL DEFAULT "";""",
                    parameters = 0
                )
            }
        }
    }
}
