/*
 * Provides empty default sets and upcasts, so that concrete content and date factories can be
 * supplied where NativePresentmentFactory and PluginPresentmentFactory sets are expected.
 */
package ru.yandex.blackwolf.feed.di

import ru.yandex.blackwolf.feed.list.blocks.NativePresentment
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment
import ru.yandex.blackwolf.feed.list.blocks.content.ContentPresentmentFactory
import ru.yandex.blackwolf.feed.list.blocks.date.DateBlockFactory

object BlockFactories {
    fun emptyContentBlocks(): Set<NativePresentment.NativePresentmentFactory> = emptySet()

    fun emptyDateBlocks(): Set<PluginPresentment.PluginPresentmentFactory> = emptySet()

    /**
     * Returns the same factory, only widened to its supertype.
     */
    fun asContentBlock(factory: ContentPresentmentFactory): NativePresentment.NativePresentmentFactory = factory

    fun asDateBlock(factory: DateBlockFactory): PluginPresentment.PluginPresentmentFactory = factory
}
