package ru.yandex.blackwolf.sql

import android.content.SharedPreferences

import ru.yandex.blackwolf.AppLog

/**
 * Tracks the ready and syncing table suffixes for a two-table rotation scheme.
 *
 * [isSet] decides whether the state is "set" (ready and syncing suffixes differ)
 * or "unset" (both point to the same suffix).
 *
 * The ready suffix is persisted in SharedPreferences; when none is stored, [defaultSuffix] is used.
 */
class TableSyncSuffixes(
    private val prefs: SharedPreferences,
    prefKeyPrefix: String,
    private val isSet: () -> Boolean,
) {
    private val readyKey = "$prefKeyPrefix.readyTableSuffix"

    /**
     * UNSET states have equal ready and syncing suffixes; SET states always have them different.
     */
    private enum class State(
        val ready: TableSuffix,
        val syncing: TableSuffix,
    ) {
        UNSET_TO_FIRST(TableSuffix.FIRST, TableSuffix.FIRST),
        UNSET_TO_SECOND(TableSuffix.SECOND, TableSuffix.SECOND),
        SET_TO_FIRST(TableSuffix.FIRST, TableSuffix.SECOND),
        SET_TO_SECOND(TableSuffix.SECOND, TableSuffix.FIRST);

        /**
         * The old syncing suffix becomes ready and the result is always a SET state, e.g.
         * SET_TO_FIRST (ready 1, syncing 2) becomes SET_TO_SECOND (ready 2, syncing 1).
         */
        val next
            get() = if (syncing == TableSuffix.FIRST) SET_TO_FIRST else SET_TO_SECOND

        companion object {
            fun of(suffix: TableSuffix, isSet: Boolean) =
                when {
                    suffix == TableSuffix.FIRST && isSet -> SET_TO_FIRST
                    suffix == TableSuffix.FIRST -> UNSET_TO_FIRST
                    isSet -> SET_TO_SECOND
                    else -> UNSET_TO_SECOND
                }
        }
    }

    /**
     * Volatile so readers on other threads see a state swap immediately; the state itself is an
     * immutable enum value.
     */
    @Volatile
    private var state = initialState()

    /**
     * apply writes asynchronously, so a crash just after a swap can leave the old suffix
     * persisted. A null suffix removes the key.
     */
    private fun persistReady(suffix: TableSuffix?) = prefs.edit()
        .putString(readyKey, suffix?.value)
        .apply()

    /**
     * isSet is queried on every call, so the regime can change between calls.
     */
    private fun stateFor(suffix: TableSuffix) =
        State.of(suffix, isSet())

    private fun loadPersistedSuffix() =
        prefs.getString(readyKey, null)
            ?.let { TableSuffix.parse(it) }

    /**
     * Runs during construction, so prefs must be readable and isSet callable by then.
     */
    private fun initialState(): State =
        stateFor(loadPersistedSuffix() ?: defaultSuffix)

    fun getReadyTableName(table: String): String =
        readyTableSuffix.getTableName(table)

    val readyTableSuffix: TableSuffix
        get() = state.ready

    /** Returns the ready suffix when [isReading] is set, otherwise the syncing one. */
    fun getSuffixFor(isReading: Boolean): TableSuffix =
        if (isReading) readyTableSuffix else syncingTableSuffix

    /**
     * Promotes the given suffix to ready, derives the new state from the current set/unset regime,
     * and persists the suffix to prefs.
     */
    fun setReady(suffix: TableSuffix) {
        // In-memory state changes first; readers may see the new suffix before it is persisted.
        state = stateFor(suffix)
        persistReady(suffix)
    }

    fun getSyncingTableName(table: String): String =
        syncingTableSuffix.getTableName(table)

    val syncingTableSuffix: TableSuffix
        get() = state.syncing

    /**
     * Makes the syncing suffix the ready one and persists the new ready suffix.
     */
    fun swapAfterSync() {
        // From an UNSET state this still moves to SET, keeping the same ready suffix.
        state = state.next
        persistReady(readyTableSuffix)
    }

    /** Re-initializes state from prefs and the current [isSet]. */
    fun resetState() {
        // Does not clear prefs, so a persisted ready suffix is reloaded.
        state = initialState()
    }

    /** Clears persisted state and resets in-memory state. */
    fun reset() {
        // Removing the key first makes resetState fall back to the default suffix.
        persistReady(null)
        resetState()
    }

    /** Logs the current ready/syncing suffix assignment. */
    fun logState() {
        AppLog.verbose(
            "TableSyncHelper",
            String.format(
                " TableSyncHelper init with tables indexes ready = %s; syncing = %s;",
                readyTableSuffix,
                syncingTableSuffix,
            ),
        )
    }

    companion object {
        // Used when no ready suffix is persisted.
        private val defaultSuffix = TableSuffix.SECOND
    }
}
