package com.yandex.notes.library

import android.content.Context
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.database.createDatabase
import com.yandex.notes.library.http.HttpExecutor
import com.yandex.pal.ConflictPatternProvider
import com.yandex.pal.KeyValueStore
import com.yandex.pal.Logger
import com.yandex.pal.NullLogger
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installs a notes component over a fresh in-memory database, as the app's notes module does
 * over its database file.
 */
object TestNotesComponent {

    private class Slot<T> : ValueHolder<T> {
        private var value: T? = null
        override fun get(): T? = value
        override fun set(value: T) { this.value = value }
        override fun clear() { value = null }
    }

    val events = mutableListOf<String>()

    fun install(http: HttpExecutor = HttpExecutor()) {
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
        events.clear()
        val analytics = object : Logger() {
            override fun log(msg: String) { events.add(msg) }
            override fun logWithParams(msg: String, params: Map<String, Any>) {}
            override fun logError(t: Throwable) {}
        }
        val component = AppDependencies(context, Slot(), Slot(), { null }, http, database,
            object : Refreshable { override fun refresh() {} }, ConflictPatternProvider(context),
            preferences, analytics, NullLogger())
        NotesComponent.provider = { component }
    }

    /** Runs main-thread posts until the condition holds; background work runs on its own threads. */
    fun waitFor(condition: () -> Boolean) {
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }
}
