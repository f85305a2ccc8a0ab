/*
 * Updates the stored experiment flags by one of three paths. If local experiments are enabled in
 * developer settings, the developer's flags are applied. Otherwise, when a device id is known, the
 * flags are fetched from the remote repo. If neither holds, the command logs a warning and does
 * nothing. A fetched response is parsed into deduplicated flag and test-id lists, saved to
 * ExperimentsStorage and then reported to analytics. Fetch or parse errors are logged, and fatal
 * ones are rethrown.
 */
package ru.yandex.blackwolf.experiments

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.remote.ExperimentsApi
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.ClientSettings
import ru.yandex.blackwolf.util.CollectionUtils2
import ru.yandex.blackwolf.util.Throwables

class FetchExperimentsCommand @Inject constructor(
        private val userAgentProvider: ClientSettings,
        private val experimentsSettings: ExperimentsStorage,
        private val remoteRepo: RemoteRepo,
        private val developerSettings: DeveloperSettings,
        private val analyticsAgent: AnalyticsAgent)
    : Command<FetchExperimentsCommandRequest> {

    override fun execute(request: FetchExperimentsCommandRequest) {
        val areLocalExperimentsEnabled = developerSettings.isLocalExperimentsEnabled
        if (DebugFlags.DEBUG) {
            AppLog.v(TAG, "areLocalExperimentsEnabled=$areLocalExperimentsEnabled")
        }
        // Local developer flags take precedence over server data even when a device id is
        // available.
        if (areLocalExperimentsEnabled) {
            applyDeveloperFlags()
        } else if (userAgentProvider.deviceId != null) {
            fetchExperiments()
        } else {
            AppLog.w(TAG, "Skip experiments fetching. Null deviceId")
        }
    }

    private fun fetchExperiments() {
        // Parsing runs inside map, so a parse failure reaches the same error callback as a network
        // failure.
        remoteRepo.getExperiments()
                .map { this.parse(it) }
                .subscribe(
                        { this.applyServerExperiments(it) },
                        {
                            AppLog.w(TAG, "Can't update experiment cause: " + it.message)
                            // A non-fatal error is only logged and leaves the stored experiments
                            // as they were.
                            Throwables.rethrowIfFatal(it)
                        })
    }

    private fun parse(response: ExperimentsApi.ExperimentsResponse): ExperimentLists {
        // Sets merge duplicates across response entries in insertion order. If two entries both
        // list "a", then "a" appears once.
        val flags = mutableSetOf<String>()
        val testIds = mutableSetOf<String>()

        response.uasExpFlags.forEach {
            // An entry with no context or no disk context adds nothing. A null flags or testIds
            // list is skipped on its own.
            val diskContext = it.context?.disk
            diskContext?.flags?.let {
                flags.addAll(it)
            }
            diskContext?.testIds?.let {
                testIds.addAll(it)
            }
        }

        return ExperimentLists(flags.toList(), testIds.toList())
    }

    private data class ExperimentLists(
            val flags: List<String>,
            val testIds: List<String>
    )

    private fun applyServerExperiments(lists: ExperimentLists) {
        val flags = lists.flags
        val testIds = lists.testIds
        if (DebugFlags.DEBUG) {
            AppLog.v(TAG, "applying experiments config")
        }
        /**
         * The new values are stored before addStats is called, so the analytics report sees the
         * new configuration.
         */
        experimentsSettings.setFlagsAndTestIds(flags, testIds)
        experimentsSettings.addStats(analyticsAgent)
    }

    private fun applyDeveloperFlags() {
        val developerExperiments = developerSettings.experimentFlags
        if (DebugFlags.DEBUG) {
            AppLog.v(TAG, "apply developerExperimentFlags=" + CollectionUtils2.toJsonArray(developerExperiments))
        }
        // The developer path sets only flags. It leaves test ids untouched and reports nothing to
        // analytics.
        experimentsSettings.setFlags(developerExperiments)
    }

    companion object {
        private val TAG = "FetchExperimentsCommand"
    }
}
