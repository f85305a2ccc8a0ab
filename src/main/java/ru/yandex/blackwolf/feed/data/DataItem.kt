package ru.yandex.blackwolf.feed.data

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
        val item: DiskItemData?)
