/*
 * Builds StableIdAllocator instances for block item ids, hashing with BlockItemId::computeHash and
 * reporting every collision as an analytics event. The feed and content block factories differ
 * only in the event key, so their reports can be told apart.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.utils.StableIdAllocator

object IdCollisionTrackers {

    @JvmStatic
    fun createFeedTracker(
            analyticsAgent: AnalyticsAgent): StableIdAllocator<BlockItemId> {
        return createTracker(analyticsAgent, "id_collision_feed")
    }

    private fun createTracker(analyticsAgent: AnalyticsAgent,
                              analyticsKey: String): StableIdAllocator<BlockItemId> {
        // The collision callback sends the item's string form, its position, the clashing position
        // and the id.
        return StableIdAllocator(BlockItemId::computeHash,
                { itemId, pos, clashPos, id ->
                    analyticsAgent.reportEvent(analyticsKey, mapOf(
                            "item" to itemId.toString(),
                            "pos" to pos,
                            "clashPos" to clashPos,
                            "id" to id
                    ))
                })
    }

    @JvmStatic
    fun createContentBlockTracker(
            analyticsAgent: AnalyticsAgent): StableIdAllocator<BlockItemId> {
        return createTracker(analyticsAgent, "id_collision_content_block")
    }

}
