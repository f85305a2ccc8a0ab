/*
 * Indexed view over loaded suggestions; getBlock casts, so any block not a PhotoSelectionBlock
 * throws.
 */
package ru.yandex.blackwolf.feed

class FeedPage(
        private val data: List<Suggestion>
) {

    val size: Int
        get() = data.size

    fun getBlock(pos: Int): PhotoSelectionBlock {
        return data[pos].block as PhotoSelectionBlock
    }

    fun getBlockItem(pos: Int): BlockItem {
        return data[pos].blockItem
    }

}
