package ru.yandex.blackwolf.feed.data

import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.domain.disk.DiskItemData

/**
 * One grid entry of a feed block as FeedDaoImpl.queryBlocks reads it; item is null when no file row matched.
 */
data class DataItem(
        val blockId: Long,
        val serverOrder: Int,
        val fraction: Int,
        val firstFractionOrder: Int,
        val gridType: Int,
        val name: String?,
        val parent: String?,
        val item: DiskItemData?) {

    /** The entry's place in its block as the server orders it (ContentBlockPresentment's item id). */
    val id: Long
        get() = serverOrder.toLong()

    /** The entry's file, as the feed list shows and previews it. */
    val media: DiskFileItem by lazy { DiskItemFactory.fromRecord(item!!) }

    val title: String
        get() = media.displayName
}
