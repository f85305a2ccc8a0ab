package ru.yandex.blackwolf.feed.data.model

/**
 * The stored feed block record; FileStats adds the block types to it.
 */
interface FeedBlock {
    val id: Long
    val date: Long
    val blockOrder: Int
    val status: Int
    val path: String?
}
