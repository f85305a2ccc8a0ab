/*
 * Base for plugin presenters made by PluginPresentmentFactory; createBlock builds a block from the
 * whole series, or returns null to add nothing.
 */
package ru.yandex.blackwolf.feed.list.blocks

import ru.yandex.blackwolf.feed.list.BlockViewHolder

abstract class PluginPresentment(params: BlockPresentment.Params) : BlockPresentment(params) {

    interface PluginPresentmentFactory {
        
        fun create(params: BlockPresentment.Params): PluginPresentment
        
    }

    abstract fun createBlock(series: BlockSeries): PluginBlock<*>?

    abstract class PluginBlock<VH : BlockViewHolder> : BlockPresentment.TypedBlockBinder<VH>()
}
