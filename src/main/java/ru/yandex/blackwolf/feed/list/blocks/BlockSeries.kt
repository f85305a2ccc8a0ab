/*
 * Input to one getBlocks call: the position for the next block plus the previous and current rows.
 */
package ru.yandex.blackwolf.feed.list.blocks

import ru.yandex.blackwolf.feed.data.BlockWithItems

data class BlockSeries(
        val nextPosition: Int,
        val prevBlock: BlockWithItems?,
        val currBlock: BlockWithItems?
)
