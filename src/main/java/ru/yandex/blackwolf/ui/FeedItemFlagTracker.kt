/*
 * An item list that, for each bound wrapped selection item, records the flag "is_" plus its option
 * name in a shared set. Items' details are forwarded to an inner FlagSource, and reload, clear and
 * reset are mirrored to it. FlagSource exposes that same set as its property names.
 */
package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.feed.FeedData

open class FeedItemFlagTracker : BaseItemList<FeedData.FeedItem>() {
    private var flags = HashSet<String>()
    private val flagSource = FlagSource()

    override fun reloadItems() {
        super.reloadItems()
        flagSource.reloadItems()
    }

    /**
     * Binding only collects flags; adding items is handled by addItem.
     */
    override fun onBindItem(item: FeedData.FeedItem) = collectFlag(item)

    open fun addItemFlags(item: FeedData.FeedItem) {
        super.addItem(item)
        if (item.details != null) {
            // Items without details are added only to the outer list.
            flagSource.addItem(item.details!!)
        }
    }

    val flagSource2: FileItemCountingAdapter<DiskFileItem>
        get() = flagSource

    override fun addItem(item: FeedData.FeedItem) = addItemFlags(item)

    protected open fun collectFlag(item: FeedData.FeedItem) {
        // Any item that is not a wrapped SelectionItem yields no flag. Duplicate flags collapse in
        // the set.
        val flag = if (item is FeedData.WrappedItem) {
            when (val block = item.block) {
                is FeedData.SelectionItem -> String.format("is_%s", block.optionName())
                else -> null
            }
        } else {
            null
        }
        if (flag != null) {
            flags.add(flag)
        }
    }

    override fun clearItems() {
        super.clearItems()
        flagSource.clearItems()
    }

    override fun onReset() {
        // Resets the inner source and empties the flags collected by binding.
        flagSource.onReset()
        flags.clear()
    }

    private inner class FlagSource : FileItemCountingAdapter<DiskFileItem>(), PropertySetProvider {
        override val propertyNames: Set<String>
            get() = flagSet

        /**
         * The outer set itself is returned, so new flags appear without copying.
         */
        val flagSet: HashSet<String>
            get() = flags
    }
}
