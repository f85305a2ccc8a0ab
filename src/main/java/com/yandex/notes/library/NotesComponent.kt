/*
 * Declares what the notes library takes from its host: context, logging, analytics, preferences,
 * settings, account id, storage holders, database and HTTP client.
 */
package com.yandex.notes.library

import android.content.Context
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.datasync.DatabaseSnapshot
import com.yandex.notes.library.http.HttpExecutor
import com.yandex.notes.library.search.SuggestList
import com.yandex.pal.ConflictPatternProvider
import com.yandex.pal.KeyValueStore
import com.yandex.pal.LogSink
import com.yandex.pal.Logger

interface NotesComponent {
    val context: Context
    fun logSink(): LogSink
    fun analytics(): Logger
    fun preferences(): KeyValueStore
    fun deviceNameProvider(): ConflictPatternProvider
    val settings: Refreshable
    fun accountIdProvider(): () -> String?
    val suggestsObjectStorage: ValueHolder<SuggestList>
    fun syncStateStore(): ValueHolder<DatabaseSnapshot>
    val database: Database
    val httpClient: HttpExecutor

    companion object {
        /**
         * Must be assigned before it is first read, or lateinit throws
         * UninitializedPropertyAccessException.
         */
        lateinit var provider: () -> NotesComponent
    }
}
