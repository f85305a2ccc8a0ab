package com.yandex.notes.library

import android.content.Context
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.datasync.DatabaseSnapshot
import com.yandex.notes.library.http.HttpExecutor
import com.yandex.notes.library.search.SuggestList
import com.yandex.pal.ConflictPatternProvider
import com.yandex.pal.KeyValueStore
import com.yandex.pal.LogSink
import com.yandex.pal.Logger2

/**
 * Concrete NotesComponent. It only holds what the app supplies, and tokenProvider is called each
 * time a token is needed.
 */
class AppDependencies(
    override val context: Context,
    override val snapshot: ValueHolder<DatabaseSnapshot>,
    override val suggests: ValueHolder<SuggestList>,
    override val tokenProvider: () -> String,
    override val httpClient: HttpExecutor,
    override val database: Database,
    override val jobManager: Refreshable,
    override val localizer: ConflictPatternProvider,
    override val preferences: KeyValueStore,
    override val analyticsAgent: Logger2,
    override val logger: LogSink
) : NotesComponent
