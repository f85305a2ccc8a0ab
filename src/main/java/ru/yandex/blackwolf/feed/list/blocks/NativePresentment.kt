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
            return block is Labeled && MediaTypes.isImageOrVideo(block.mediaType)
        }

        /**
         * Image and video blocks need a higher status value than other blocks before they count as
         * ready.
         */
        private fun getThreshold(): Int {
            return if (isMediaBlock()) 30 else 20
        }

        protected fun isAboveThreshold(): Boolean {
            // Uses inclusive comparison. A media block with status 30 is ready, and one with 29 is
            // not.
            return block.status >= getThreshold()
        }

        /**
         * Identity depends only on the block id. Two native blocks of different subclasses with the
         * same id count as the same item.
         */
        override fun isSameItem(other: Block<*>): Boolean {
            return other is NativeBlock<*> && block.id == other.block.id
        }

        override fun unbindViewHolder(viewHolder: VH) {
            if (!isAboveThreshold()) {
                listPresenter.prepareItem(block.id)
            }
        }
    }

    abstract fun createBlock(block: BlockWithItems): NativeBlock<*>?
}
