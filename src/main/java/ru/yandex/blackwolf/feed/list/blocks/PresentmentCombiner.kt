/*
 * Builds the list blocks for one position of a series. Every native presentment is asked for a
 * block from the current block, and every plugin presentment for one from the series; null results
 * are dropped.
 */
package ru.yandex.blackwolf.feed.list.blocks

import ru.yandex.blackwolf.feed.data.BlockWithItems

class PresentmentCombiner(private val nativePresentments: Collection<NativePresentment>,
                          private val pluginPresentments: Collection<PluginPresentment>
) {
    
    private fun collectNativeBlocks(block: BlockWithItems): List<Block<*>> {
        return nativePresentments
                .map { p -> p.createBlock(block) }
                .filterNotNull()
    }

    private fun collectPluginBlocks(series: BlockSeries): List<Block<*>> {
        series.nextPosition
        return pluginPresentments
                .map { p -> p.createBlock(series) }
                .filterNotNull()
    }

    fun getBlocks(series: BlockSeries): List<Block<*>> {
        val currBlock = series.currBlock
        // Plugin blocks go before native ones; with no current block only plugin blocks are
        // returned, and the list may be empty.
        if (currBlock != null) {
            val nativeBlocks = collectNativeBlocks(currBlock)
            // plugin blocks are only shown together with a non-empty native block
            return if (!nativeBlocks.isEmpty()) collectPluginBlocks(series) + nativeBlocks else emptyList()
        } else {
            return collectPluginBlocks(series)
        }
    }
    
}
