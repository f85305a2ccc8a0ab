/*
 * Wraps a feed item list with stable id allocation and a per-block index of tracked positions.
 * updateVisibleRange rebuilds that index from a range of item positions grouped by block id.
 * findFirstVisibleChild and findFirstHiddenChild consult it, so updateVisibleRange must run first
 * or the lateinit tracker throws.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.utils.ChildVisibilityTracker
import ru.yandex.blackwolf.utils.StableIdAllocator

data class FeedListItems @JvmOverloads constructor(
        private val idCollisionResolution: StableIdAllocator<BlockItemId>,
        private val items: FeedItemList = FeedItemList.createEmpty()) {

    private lateinit var blockVisibilityTracker: ChildVisibilityTracker<Int, Int>

    private fun findPositionMatching(
            routedPosition: Int,
            predicate: (groupPosition: Int, childPosition: Int) -> Boolean): Int {
        // Out-of-range positions return -1 without consulting the predicate.
        if (routedPosition < 0) return -1
        if (routedPosition >= itemCount) return -1
        val groupPos = getBlockIdAt(routedPosition)
        // On success the block id at that position is returned, not the position itself.
        return if (predicate(groupPos, routedPosition)) groupPos else -1
    }

    val hasVisibilityTracker
        get() = ::blockVisibilityTracker.isInitialized

    private fun indexItemsByBlock(children: Iterable<Int>) {
        // Positions past the last item are dropped; range 3..7 over 5 items keeps only 3 and 4.
        val groups = children.filter { it < itemCount }
        val blockGroupings = groups.groupBy { getBlockIdAt(it) }

        blockVisibilityTracker = ChildVisibilityTracker(blockGroupings)
    }

    val itemCount get() = items.size()

    fun getItem(index: Int) = items.getItem(index)

    fun getItemId(index: Int) = idCollisionResolution.allocateId(items.getItem(index).toFeedItem(), index)

    fun getBlockIdAt(index: Int) = items.getItemIndex(index)

    fun findFirstVisibleChild(groupPosition: Int)
            = findPositionMatching(groupPosition, blockVisibilityTracker::onChildVisible)

    fun findFirstHiddenChild(groupPosition: Int)
            = findPositionMatching(groupPosition, blockVisibilityTracker::onChildHidden)

    fun updateVisibleRange(start: Int, endInclusive: Int) {
        // A negative bound resets the index to empty instead of building one.
        if (start >= 0 && endInclusive >= 0) {
            indexItemsByBlock(start..endInclusive)
        } else {
            indexItemsByBlock(emptyList())
        }
    }

    /**
     * Builds a new instance over data with the allocator's copy(); this instance keeps its own
     * list.
     */
    fun withItems(data: FeedItemList): FeedListItems {
        return FeedListItems(idCollisionResolution.copy(), data)
    }
}
