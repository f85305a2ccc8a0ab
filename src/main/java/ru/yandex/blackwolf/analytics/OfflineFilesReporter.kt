/*
 * A command that sends an offline_files_size event with the entry count of the offline directory
 * and the storage's pending bytes. It runs at most once per session, tracked by a flag in the
 * session key-value store.
 */
package ru.yandex.blackwolf.analytics

import javax.inject.Inject
import ru.yandex.blackwolf.KeyValueStore
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.stats.AnalyticsAgent

class OfflineFilesReporter @Inject constructor(
    private val analyticsAgent: AnalyticsAgent,
    private val diskDatabase: DiskDatabase,
    private val storage: Storage,
    private val sessionSettings: KeyValueStore
) : Command<OpenOfflineAnalyticsCommandRequest> {

    override fun execute(request: OpenOfflineAnalyticsCommandRequest) {
        val key = "open_offline_analytics_command_was_executed_this_session"
        // The flag is set before counting, so later calls return early even if the counting or
        // reporting below throws.
        if (sessionSettings.get(key) == true) return
        sessionSettings.put(key, true)
        val filesCount = diskDatabase.countInOfflineDirectory()
        val pendingSize = storage.pendingBytes
        analyticsAgent.reportEvent("offline_files_size", mapOf("count" to filesCount, "size" to pendingSize))
    }
}
