/*
 * Pairs a feed item with the position of its block.
 */
package ru.yandex.blackwolf.feed

internal data class ItemWithBlockMeta(
        val item: FeedData.FeedItem,
        val blockPosition: Int)
