/*
 * Pairs a feed block with the item chosen to represent it.
 */
package ru.yandex.blackwolf.feed

data class Suggestion(
        val block: FeedBlock,
        val blockItem: BlockItem
)
