package ru.yandex.blackwolf.feed.data.model

/**
 * The stored feed block record (the Java FileStats is the list descriptor, a different thing).
 */
interface FeedBlock {
    val id: Long
    val date: Long
    val blockOrder: Int
    val status: Int
    val path: String?
}
