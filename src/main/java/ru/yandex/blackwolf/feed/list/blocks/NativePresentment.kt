package ru.yandex.blackwolf.feed.list.blocks

import ru.yandex.blackwolf.feed.data.BlockWithItems
import ru.yandex.blackwolf.feed.data.model.FileStats
import ru.yandex.blackwolf.feed.data.model.Labeled
import ru.yandex.blackwolf.feed.list.BlockViewHolder
import ru.yandex.blackwolf.util.MediaTypes

abstract class NativePresentment(params: BlockPresentment.Params) : BlockPresentment(params) {

    interface NativePresentmentFactory {
        
        fun create(params: BlockPresentment.Params): NativePresentment
        
    }

    /**
     * A block that is not above its threshold shows a loading view and asks the presenter to
     * prepare the item each time it is bound.
     */
    abstract inner class NativeBlock<VH : BlockViewHolder>(private val block: FileStats) : BlockPresentment.TypedBlockBinder<VH>() {

        private fun isMediaBlock(): Boolean {
            return block is Labeled && MediaTypes.isImageOrVideo(block.label)
        }

        /**
         * Image and video blocks need a higher flags value than other blocks before they count as
         * ready.
         */
        private fun getThreshold(): Int {
            return if (isMediaBlock()) 30 else 20
        }

        protected fun isAboveThreshold(): Boolean {
            // Uses inclusive comparison. A media block with flags 30 is ready, and one with 29 is
            // not.
            return block.flags >= getThreshold()
        }

        /**
         * Identity depends only on dateFrom. Two native blocks of different subclasses with the
         * same dateFrom count as the same item.
         */
        override fun isSameItem(other: Block<*>): Boolean {
            return other is NativeBlock<*> && block.dateFrom == other.block.dateFrom
        }

        override fun unbindViewHolder(viewHolder: VH) {
            if (!isAboveThreshold()) {
                listPresenter.prepareItem(block.dateFrom)
            }
        }
    }

    abstract fun createBlock(block: BlockWithItems): NativeBlock<*>?
}
