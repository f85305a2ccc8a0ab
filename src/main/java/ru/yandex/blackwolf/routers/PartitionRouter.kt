/*
 * PartitionRouter turns a partition number and an optional Intent into router commands through
 * RouteIntentFactory, then runs them with the inherited executeCommands. Its specific entry points
 * build intents from NavigationIntents or explicit extras for partitions 3 and 1.
 */
package ru.yandex.blackwolf.routers

import android.content.Intent
import javax.inject.Inject
import ru.yandex.blackwolf.NavigationIntents
import ru.yandex.blackwolf.RouteIntentFactory

class PartitionRouter @Inject constructor(
    private val partitionsResolver: RouteIntentFactory,
    private val intentFactory: NavigationIntents
) : ru.zenvinex.BaseRouter() {

    /**
     * Set to true before each command list runs and never reset here; callers can only read it.
     */
    var isNavigated = false
        private set

    fun openPartition(partition: Int) {
        openPartitionWithIntent(partition, null)
    }

    fun openPartitionWithIntent(partition: Int, intent: Intent?) {
        isNavigated = true
        executeCommands(partitionsResolver.routeInfoToPartitionRouterCommand(partition, intent))
    }

    fun openRoute(timestamp: Long) {
        // The date filter intent from NavigationIntents always targets partition 3.
        openPartitionWithIntent(3, intentFactory.openDateFilter(timestamp))
    }

    fun openSearch(query: String) {
        // Partition 1 gets the query under "local_search_query" with "allow_short_navigation" set
        // to true.
        openPartitionWithIntent(
            1,
            Intent().putExtra("local_search_query", query)
                .putExtra("allow_short_navigation", true)
        )
    }

    fun openWithSearchQuery(
        directory: String?,
        focusName: String?,
        focus: Boolean
    ) {
        openPartitionWithIntent(
            1,
            intentFactory.openDirectoryWithFocus(directory, focusName, focus)
        )
    }
}
