/*
 * Turns integer route codes into partition router commands.
 */
package ru.yandex.blackwolf

import android.content.Intent
import javax.inject.Inject
import ru.yandex.blackwolf.routers.partition.PartitionRouterCommand

class RouteIntentFactory
@Inject
constructor() {

    // Only codes 2 and 4 are remapped (2 gives 3, 4 gives 1); every other code passes through
    // unchanged, so 5 gives 5.
    fun routeCodeToNumberedPartition(routeCode: Int) = when (routeCode) {
        2 -> 3
        4 -> 1
        else -> routeCode
    }

    fun routeInfoToPartitionRouterCommand(routeCode: Int, args: Intent?) =
        if (routeCode == 4) {
            PartitionRouterCommand(1, ensureIntent(args).withOfflineDirectory())
        } else {
            PartitionRouterCommand(routeCodeToNumberedPartition(routeCode), args)
        }

    private fun ensureIntent(intent: Intent?) = intent ?: Intent()

    private fun Intent.withOfflineDirectory(): Intent =
        putExtra("directory_to_open", "/offline")
}
