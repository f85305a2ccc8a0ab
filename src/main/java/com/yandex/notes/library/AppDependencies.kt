/*
 * Implements NotesComponent by holding every dependency passed to its constructor: some are
 * exposed as overriding properties, and the rest come back through accessor functions that return
 * the stored value unchanged.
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

class AppDependencies(
    override val context: Context,
    private val snapshot: ValueHolder<DatabaseSnapshot>,
    override val suggestsObjectStorage: ValueHolder<SuggestList>,
    private val tokenProvider: () -> String?,
    override val httpClient: HttpExecutor,
    override val database: Database,
    override val settings: Refreshable,
    private val localizer: ConflictPatternProvider,
    private val preferences: KeyValueStore,
    private val analyticsAgent: Logger,
    private val logger: LogSink
) : NotesComponent {
    override fun logSink() = logger
    override fun analytics() = analyticsAgent
    override fun preferences() = preferences
    /**
     * deviceNameProvider returns the ConflictPatternProvider given as localizer. accountIdProvider
     * returns the token lambda itself rather than its result, so callers invoke it each time they
     * need the current value.
     */
    override fun deviceNameProvider() = localizer
    override fun accountIdProvider() = tokenProvider
    override fun syncStateStore() = snapshot
}
