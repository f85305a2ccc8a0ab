/*
 * Turns a 1-based position into a zero-based index and key: 3 gives FEED_POSITION_2.
 */
package ru.yandex.blackwolf.ads

data class FeedAdPosition(private val position: Int, val blockId: String) {
    val index: Int
        get() = position - 1
    val feedPositionKey: String
        get() = "FEED_POSITION_%d".format(index)
}
