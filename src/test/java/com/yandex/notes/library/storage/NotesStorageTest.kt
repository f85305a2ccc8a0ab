package com.yandex.notes.library.storage

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.yandex.notes.library.AppDependencies
import com.yandex.notes.library.NotesComponent
import com.yandex.notes.library.Refreshable
import com.yandex.notes.library.ValueHolder
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.database.createDatabase
import com.yandex.notes.library.http.HttpExecutor
import com.yandex.pal.ConflictPatternProvider
import com.yandex.pal.KeyValueStore
import com.yandex.pal.Logger2
import com.yandex.pal.NullLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotesStorageTest {

    private class Slot<T> : ValueHolder<T> {
        private var value: T? = null
        override fun get(): T? = value
        override fun set(value: T) { this.value = value }
        override fun clear() { value = null }
    }

    private lateinit var storage: NotesStorage

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.application
        // The driver is built over its own in-memory open helper: the driver's (schema, context,
        // name) constructor needs androidx.sqlite 2.1 (noBackupDirectory), the build has 2.0.1.
        val helper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
            .name(null).callback(AndroidSqliteDriver.Callback(Database.schema)).build())
        val database = createDatabase(AndroidSqliteDriver(helper))
        val preferences = object : KeyValueStore {
            override fun setBoolean(key: String, value: Boolean) {}
            override fun getBoolean(key: String, defval: Boolean) = defval
        }
        val analytics = object : Logger2() {
            override fun log(msg: String) {}
            override fun logWithParams(msg: String, params: Map<String, Any>) {}
            override fun logError(t: Throwable) {}
        }
        val component = AppDependencies(context, Slot(), Slot(), { null }, HttpExecutor(), database,
            object : Refreshable { override fun refresh() {} }, ConflictPatternProvider(context),
            preferences, analytics, NullLogger())
        NotesComponent.provider = { component }
        storage = NotesStorage()
    }

    @Test
    fun localNoteWaitsForUploadWithItsBodyUntilTheServerTakesIt() {
        val id = storage.createNote(1000L, "{\"text\":1}")

        assertEquals(Modified.BOTH, storage.getNote(id)!!.modified)
        assertEquals("{\"text\":1}", storage.getFile(id)!!.body)
        assertEquals(listOf(id), storage.getPendingNotes().map { it.localId.value })

        storage.updateRemoteNote(id, "remote-1", 5L)

        assertTrue(storage.getPendingNotes().isEmpty())
        assertEquals(5L, storage.getNoteByRemoteId("remote-1")!!.revision)
    }

    @Test
    fun noteFromServerWaitsForItsBodyAgainAfterANewRevision() {
        storage.addNote(Note.Impl(LocalId(-1), "remote-2", "title", "snippet", AttachList(emptyList()),
            1L, 3L, false, false, Modified.NONE, AttachId("")))
        val id = storage.getNoteByRemoteId("remote-2")!!.localId.value

        assertEquals(listOf(id), storage.getDirtyNotes().map { it.localId.value })

        storage.updateFileBody(id, "body")
        assertTrue(storage.getDirtyNotes().isEmpty())
        assertEquals("body", storage.getFile(id)!!.body)

        storage.deleteFileByLocal(id)
        assertEquals(listOf(id), storage.getDirtyNotes().map { it.localId.value })
    }

    @Test
    fun deletedNotesLeaveTheList() {
        val kept = storage.createNote(1L, "a")
        val deleted = storage.createNote(2L, "b")

        storage.markNotesDeleted(listOf(LocalId(deleted)), true)

        assertEquals(listOf(kept), storage.getAllNotes().map { it.localId.value })
    }
}
