package ru.yandex.blackwolf.feed.data

import ru.yandex.blackwolf.feed.data.model.FileStats

/**
 * A feed block with the grid entries loaded for it (FeedProvider.loadItems).
 */
data class BlockWithItems(val block: FileStats, val items: List<DataItem>)
