/*
 * Turns a feed block that holds a ContentBlock into a list block: each data item becomes a media
 * or file item presenter, and the block's own media type picks an image, video or file block.
 * Until the block's status reaches the NativeBlock threshold it binds a loading or error holder.
 * After that, an items holder gets a plural header, a folder subtitle and the item list. The two
 * thumbnail loaders are created once per presentment and shared by all its items: media items use
 * one, file items the other.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import com.google.auto.factory.AutoFactory
import ru.yandex.blackwolf.MediaItem2 as Previewable
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2 as BitmapRequestFactory
import ru.yandex.blackwolf.asyncbitmap.PreviewableBitmapRequestFactory as PreviewRequestConfig
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.data.BlockWithItems
import ru.yandex.blackwolf.feed.data.DataItem
import ru.yandex.blackwolf.feed.data.model.ContentBlock
import ru.yandex.blackwolf.feed.list.BlockViewHolderFactory
import ru.yandex.blackwolf.feed.list.blocks.Block
import ru.yandex.blackwolf.feed.list.blocks.BlockPresentment
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment
import ru.yandex.blackwolf.feed.list.blocks.content.ItemsBlockViewHolder.FileViewHolder
import ru.yandex.blackwolf.feed.list.blocks.content.ItemsBlockViewHolder.ItemViewHolder
import ru.yandex.blackwolf.feed.list.blocks.content.ItemsBlockViewHolder.MediaViewHolder
import ru.yandex.blackwolf.feed.list.blocks.utils.ThumbnailLoader
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.util.FilePath

/**
 * AutoFactory generates a factory implementing NativePresentmentFactory, so the list gets
 * instances through create(params).
 */
@AutoFactory(implementing = [NativePresentment.NativePresentmentFactory::class])
class ContentBlockPresentment(
        feedContext: BlockPresentment.Params) : NativePresentment(feedContext) {

    private val mediaPreviewLoader = ThumbnailLoader(
            createRequestFactory(BitmapRequestFactory::fromItem),
            createRequestFactory(BitmapRequestFactory::createFromItem)
    )

    private val filePreviewLoader = ThumbnailLoader(
            PreviewRequestConfig.Builder().build()
    ) { previewable, context -> ContentBlockIcons.getIcon(previewable, context) }

    /**
     * Each type holds an autoupload and an upload header plural; FILE uses the upload plural for
     * both, so its header does not change with isPhotoUnlimited.
     */
    enum class BlockType(internal val autouploadHeaderResId: Int, internal val uploadHeaderResId: Int) {
        
        IMAGE(R.plurals.feed_list_content_header_autoupload_images, R.plurals.feed_list_content_header_upload_images),
        VIDEO(R.plurals.feed_list_content_header_autoupload_videos, R.plurals.feed_list_content_header_upload_videos),
        FILE(R.plurals.feed_list_content_header_upload_files, R.plurals.feed_list_content_header_upload_files);

    }

    abstract inner class ContentBlockItems(
            private val block: ContentBlock,
            private val items: List<ItemPresentment<*>>
    ) : NativeBlock<ContentBlockViewHolder>(block) {

        protected abstract fun createViewHolderFactory(): BlockViewHolderFactory<ContentBlockViewHolder>

        abstract val blockType: BlockType

        private val headerText: String
            get() {
                // The count is both the plural quantity and the format argument, so 3 files pick
                // the form for 3 and print 3.
                val count = block.fileCollection.filesCount
                return if (block.isPhotoUnlimited()) {
                    resources.getQuantityString(blockType.autouploadHeaderResId, count, count)
                } else {
                    resources.getQuantityString(blockType.uploadHeaderResId, count, count)
                }
            }

        private val subtitle: String?
            get() {
                // Photo-unlimited blocks get no subtitle. Others show the root folder title when
                // the path is the disk root, else the folder name, or null if FilePath.of gives
                // null.
                return (if (!block.isPhotoUnlimited()) block else null)?.let {
                    val path = FilePath.of(block.path)
                    if (DiskDatabase.diskRoot == path) {
                        context.getString(R.string.ab_title_root_folder_prod)
                    } else {
                        path?.name
                    }
                }
            }

        override fun getDescriptor(): BlockViewHolderFactory<ContentBlockViewHolder> {
            // Below the NativeBlock threshold (30 for Labeled image or video blocks, 20 otherwise)
            // the loading holder is used, so status 25 shows loading for a labeled image block but
            // items for others.
            return if (isAboveThreshold()) createViewHolderFactory() else LoadingBlockViewHolder.factory
        }

        fun bindViewHolder(viewHolder: ContentBlockViewHolder) {
            // Below the threshold this asks the list presenter to prepare the block's item, on
            // every bind.
            super.unbindViewHolder(viewHolder)
            viewHolder.title = headerText
            viewHolder.subtitle = subtitle
            if (viewHolder is ItemsBlockViewHolder) {
                viewHolder.setItems(items)
                // Show all is offered only with more than one item.
                viewHolder.setShowAllVisible(items.size > 1)
            } else if (viewHolder is LoadingBlockViewHolder) {
                // -10 marks a block whose loading failed
                if (block.status == -10) {
                    viewHolder.showError()
                } else {
                    viewHolder.showLoading()
                }
                // While loading or failed, the show all control stays hidden whatever the item
                // count.
                viewHolder.setShowAllVisible(false)
            }
        }

        override fun unbindViewHolder(viewHolder: ContentBlockViewHolder) {
            // The list enters through TypedBlockBinder.bindViewHolder, which casts and calls this,
            // so this forward is what actually fills the holder.
            bindViewHolder(viewHolder)
        }

        /**
         * Content equality covers header, subtitle and item media names in order, so the same
         * files reordered count as changed content.
         */
        override fun hasSameContent(other: Block<*>): Boolean {
            return (other is ContentBlockItems
                    && headerText == other.headerText
                    && subtitle == other.subtitle
                    && getItemTitles(items) == getItemTitles(other.items))
        }

        private fun getItemTitles(items: List<ItemPresentment<*>>): List<String> {
            return items.map { i -> i.item().media.name }
        }
    }

    abstract inner class MediaBlockItems(block: ContentBlock, items: List<ItemPresentment<*>>) : ContentBlockItems(block, items) {
        
        override fun createViewHolderFactory(): BlockViewHolderFactory<ContentBlockViewHolder> = ItemsBlockViewHolder.mediaFactory()
        
    }

    inner class ImageBlock(block: ContentBlock, items: List<ItemPresentment<*>>) : MediaBlockItems(block, items) {

        override val blockType: BlockType
            get() = BlockType.IMAGE

    }

    inner class VideoBlock(block: ContentBlock, items: List<ItemPresentment<*>>) : MediaBlockItems(block, items) {

        override val blockType: BlockType
            get() = BlockType.VIDEO

    }
            
    inner class FileBlock(block: ContentBlock, items: List<ItemPresentment<*>>) : ContentBlockItems(block, items) {

        override fun createViewHolderFactory(): BlockViewHolderFactory<ContentBlockViewHolder> = ItemsBlockViewHolder.fileFactory()

        override val blockType: BlockType
            get() = BlockType.FILE

    }
    
    /**
     * Request configs built here run the given BitmapRequestFactory method and are built with
     * filterActuallyPreviewable and withoutInit set.
     */
    private fun createRequestFactory(factory: (Previewable) -> BitmapRequest): PreviewRequestConfig {
        return PreviewRequestConfig.Builder().setFactory(factory).filterActuallyPreviewable().withoutInit().build()
    }

    private fun createContentBlock(block: ContentBlock, items: List<DataItem>): ContentBlockItems {
        // Each item's presenter is chosen from its own media type, not from the block label. This
        // means an image block can hold file items.
        val blockItems = items.map { this.createItem(it) }

        // Image is checked before video; any other block media type, including an unknown one,
        // becomes a FileBlock.
        return when {
            MediaTypes.isImage(block.mediaType) -> ImageBlock(block, blockItems)
            MediaTypes.isVideo(block.mediaType) -> VideoBlock(block, blockItems)
            else -> FileBlock(block, blockItems)
        }
    }

    private fun createItem(item: DataItem): ItemPresentment<*> {
        // Image and video items get MediaItem, all others FileItem, which also shows a title.
        return if (MediaTypes.isImageOrVideo(item.media.mediaType)) MediaItem(item) else FileItem(item)
    }

    /**
     * Wraps one data item for a row; the subclass fixes the holder type, the view type and which
     * shared thumbnail loader it uses.
     */
    abstract class ItemPresentment<VH : ItemViewHolder>(private val dataItem: DataItem) {

        abstract fun viewType(): Int

        open fun bindViewHolder(viewHolder: VH) {
            thumbnailLoader().loadPreview(dataItem.media, viewHolder.imageView)
        }

        @Suppress("UNCHECKED_CAST")
        fun bindItem(viewHolder: ItemViewHolder) {
            // The cast is unchecked, so a holder of the wrong kind fails inside the typed override
            // rather than here.
            bindViewHolder(viewHolder as VH)
        }

        abstract fun thumbnailLoader(): ThumbnailLoader
        
        fun item() = dataItem

        fun hasSameId(another: ItemPresentment<*>): Boolean {
            return dataItem.id == another.dataItem.id
        }

        fun hasSameMedia(another: ItemPresentment<*>): Boolean {
            return dataItem.media.name == another.dataItem.media.name
        }

        /**
         * Sameness uses the media name, not the item id that hasSameId compares.
         */
        fun isSameItem(another: ItemPresentment<*>): Boolean {
            return hasSameMedia(another)
        }
    }

    inner class MediaItem(item: DataItem) : ItemPresentment<MediaViewHolder>(item) {

        /**
         * View type 0 marks media rows and 1 marks file rows.
         */
        override fun viewType() = 0

        override fun thumbnailLoader() = mediaPreviewLoader

    }

    inner class FileItem(item: DataItem) : ItemPresentment<FileViewHolder>(item) {

        override fun viewType() = 1

        override fun bindViewHolder(viewHolder: FileViewHolder) {
            super.bindViewHolder(viewHolder)
            viewHolder.titleView.text = item().title
        }

        override fun thumbnailLoader() = filePreviewLoader

    }

    override fun createBlock(block: BlockWithItems): NativeBlock<*>? {
        return createContentBlockPresentment(block)
    }

    /**
     * Any block that is not a ContentBlock yields null, which PresentmentCombiner drops.
     */
    fun createContentBlockPresentment(block: BlockWithItems) = when (val b = block.block) {
        is ContentBlock -> this.createContentBlock(b, block.items)
        else -> null
    }

}
