/*
 * Ordered list of feed items, each paired with a block position number. An optional uploading
 * placeholder sits at index 0 and an optional toggle item at the end. addItem tags entries with
 * the current modCount, so calling incrementModCount between batches separates them. Entries from
 * createFrom and the placeholder are tagged -1. Iteration yields the bare items.
 */
package ru.yandex.blackwolf.feed

class FeedItemList private constructor(private val items: MutableList<ItemWithBlockMeta>) : Iterable<FeedData.FeedItem> {

    constructor(capacity: Int) : this(ArrayList<ItemWithBlockMeta>(capacity))

    /**
     * Non-null only while the final entry is a ToggleItem.
     */
    val lastBlock: FeedData.ToggleItem?
        get() = items.lastOrNull()?.item as? FeedData.ToggleItem

    private val uploadingState: FeedData.EmptyItem?
        get() = items.firstOrNull()?.item as? FeedData.EmptyItem

    val count: Int
        get() = size()

    var modCount = 0
        private set

    /**
     * Returns false and leaves the list unchanged when a placeholder is already at index 0, so
     * repeated calls add only one.
     */
    private fun prependUploadingState(): Boolean {
        if (uploadingState != null) {
            return false
        }

        items.add(0, ItemWithBlockMeta(FeedData.EmptyItem.getInstance(), -1))
        return true
    }

    private fun removeUploadingState(): Boolean {
        if (uploadingState == null) {
            return false
        }

        items.removeAt(0)
        return true
    }

    fun setLoading(loading: Boolean) {
        // Passes the flag straight to the last block's setEnabled; with no trailing ToggleItem
        // nothing happens.
        lastBlock?.setEnabled(loading)
    }

    fun addItem(item: FeedData.FeedItem) {
        items.add(ItemWithBlockMeta(item, modCount))
    }

    fun getItem(i: Int) = items[i].item

    fun size() = items.size

    /**
     * The result tells whether the list actually changed.
     */
    fun toggleUploading(on: Boolean): Boolean = (if (on) prependUploadingState() else removeUploadingState())

    fun getItemIndex(i: Int) = items[i].blockPosition

    fun isLastBlockOpen() = lastBlock?.isEnabled ?: false

    /**
     * Creates a new backing list, but the item objects are shared between both lists.
     */
    fun copy() = FeedItemList(items.toMutableList())

    override fun iterator() = items.asSequence().map { e -> e.item }.iterator()

    fun isEmpty() = items.isEmpty()

    // Changes

    fun incrementModCount() {
        modCount++
    }

    /**
     * Appends a new ToggleItem, tagged with the current modCount, when the last entry is not one.
     */
    fun getOrCreateLastBlock(): FeedData.ToggleItem {
        val block = lastBlock
        if (block != null) {
            return block
        }
        return FeedData.ToggleItem().also(this::addItem)
    }

    fun removeLastBlock(): FeedData.ToggleItem? =
            lastBlock?.also { items.removeAt(items.size - 1) }

    companion object Factory {
        @JvmStatic
        fun createEmpty() = FeedItemList(ArrayList())

        @JvmStatic
        fun createFrom(items: List<FeedData.FeedItem>) =
                FeedItemList(items.map { ItemWithBlockMeta(it, -1) }.toMutableList())
    }

}
