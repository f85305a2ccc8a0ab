/*
 * Turns a cursor of feed blocks, a parallel cursor of per-block item counts and one flat cursor of
 * block items into a single FeedItemList of view rows, with plugin screens placed between blocks.
 * build hands the cursors to a fresh BlockBuilder, which walks blocks and counts in step and keeps
 * a running offset into the item cursor so each block gets its own slice. A BlockHandler subclass,
 * chosen by block type, emits each block's date title, header, item rows and footer rows. Plugin
 * screens are inserted once the number of emitted blocks and screens reaches their position index.
 * Paths of added blocks and their ancestors are collected and published as seenIds when a build
 * finishes.
 */
package ru.yandex.blackwolf.feed

import android.content.res.Resources
import android.database.Cursor
import java.util.Deque
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.provider.DateWindow
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.util.DateUtils2
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.util.PathUtils
import ru.yandex.blackwolf.util.StringUtils2
import ru.yandex.blackwolf.util.TimestampParser

/**
 * Stateless apart from seenIds; every build call creates its own BlockBuilder, so cursor positions
 * and counters never carry over between builds.
 */
class FeedBuilder @Inject constructor(
    private val resources: Resources,
    private val calendars: DateWindow,
    private val database: FeedBlockDao,
    private val currentUser: Credentials2,
    private val pluginsBlockProviders: Set<FeedScreenProvider>
) {
    /**
     * Replaced at the end of each build with the path set gathered by that build; it is empty
     * after a build with no block items.
     */
    var seenIds: Set<String> = emptySet()
        private set

    /**
     * Synchronized so concurrent builds cannot interleave their writes to seenIds.
     */
    @Synchronized
    fun build(blockItems: CursorRow<BlockItem>, blocks: CursorRow<out FeedBlock>, counts: Cursor): FeedItemList =
        BlockBuilder(blockItems, blocks, counts).build()

    internal inner class BlockBuilder(
        private val blockItems: CursorRow<BlockItem>,
        private val blocks: CursorRow<out FeedBlock>,
        private val counts: Cursor
    ) {

        private val blockItemCount: Int = blockItems.count
        private val blockCount: Int = blocks.count
        // Shadows the outer seenIds while building and is handed over to it only in
        // BlockBuilder.build.
        private val seenIds: MutableSet<String> = HashSet()

        // Screens from every provider, with nulls dropped; their count also feeds the size passed
        // to FeedItemList.
        private val items = pluginsBlockProviders.flatMap { it.getScreens() }.filterNotNull()

        // Counts one row per block item, two per block (date title and header), one per plugin
        // screen and five more.
        private val result: FeedItemList = FeedItemList(
            blockItemCount +
                    blockCount * 2 +
                    5 + items.size
        )

        // Keeps only screens whose adapter is an IndexFeedPosition, grouped by that position and
        // sorted by it, so the deque head is always the next position due.
        private val positionToPluginBlocks: Deque<Pair<IndexFeedPosition, List<FeedScreen>>> by lazy {
            DequesKt.toDeque(items.map { item -> item.adapter to item }
                .groupBy { pair -> pair.first }
                .mapValues { entry -> entry.value.map { it.second } }
                .filterKeys { it is IndexFeedPosition }
                .map { it.key as IndexFeedPosition to it.value }
                .sortedBy { it.first })
        }

        // Blocks and the counts cursor must share row order, because row i of counts is read as
        // block i's item count.
        fun build(): FeedItemList {
            if (blockItemCount > 0) {
                // Refreshes the date windows before any LongDate is built for a date title.
                calendars.updateWindows()
                var start = 0
                try {
                    for (cursorPosition in 0 until blockCount) {
                        processPluginBlocks()
                        val block = blocks.getRowAt(cursorPosition)
                        // A missing counts row aborts the loop; it is then handled like any other
                        // exception caught below.
                        if (!counts.moveToPosition(cursorPosition)) {
                            throw IndexOutOfBoundsException("Unable to fetch block initial item count")
                        }
                        val realCount = counts.getInt(0)
                        // start is the absolute index of this block's first row in blockItems; for
                        // example, counts 3 and 5 give the second block start 3.
                        val handler = createBlockHandler(block, BlockInfo(start, realCount))
                        // Empty blocks add nothing and leave modCount unchanged, so they do not
                        // shift plugin positions.
                        if (!handler.isEmptyBlock()) {
                            handler.addBlockToFeed()
                            result.incrementModCount()
                        }
                        // Advanced even for empty blocks, because their items still occupy rows in
                        // blockItems.
                        start += realCount
                    }
                    // Flushes screens whose position is reached only after the last block.
                    processPluginBlocks()
                } catch (e: Exception) {
                    // Release builds rethrow; debug builds log and keep the partial feed, which
                    // still gets the toggle row.
                    if (!DebugFlags.DEBUG) {
                        throw e
                    }
                    AppLog.warning("FeedBuilder", e)
                }

                // Only added when there are block items; with none, no plugin screens are added
                // either and the result stays empty.
                result.addItem(FeedData.ToggleItem())
            }

            this@FeedBuilder.seenIds = seenIds
            return result
        }

        // Any block that is neither a BlockDescriptor nor a PhotoSelectionBlock throws
        // IllegalStateException, which build handles like other exceptions.
        fun createBlockHandler(block: FeedBlock, blockInfo: BlockInfo): BlockHandler<*> {
            return when (block) {
                is BlockDescriptor -> PlainBlockHandler(block, blockInfo)
                is PhotoSelectionBlock -> EntryBlockHandler(block, blockInfo)
                else -> error("Unexpected block type = ${block::class.java}")
            }
        }

        // Example: with screens at positions 0 and 2, position 0 is emitted before the first
        // block, raising modCount to 1; the first block raises it to 2, so position 2 comes out
        // before the second block.
        private fun processPluginBlocks() {
            DequesKt.removeLeadingMatches(positionToPluginBlocks) { (position, plugins) ->
                if (position.index > result.modCount) {
                    return@removeLeadingMatches false
                }

                // Each screen raises modCount, so screens count toward the positions of the ones
                // after them.
                plugins.forEach {
                    result.addItem(FeedData.ContainerItem(it, result.modCount))
                    result.incrementModCount()
                }
                true
            }
        }

        abstract inner class BlockHandler<out B : FeedBlock>(
            protected val block: B,
            private val blockInfo: BlockInfo
        ) {
            open fun isEmptyBlock(): Boolean = false

            protected val isMedia: Boolean by lazy { MediaTypes.isImageOrVideo(mediaType) }
            private val mediaType: String by lazy {
                (block as? PathHolder)?.mediaType ?: "unknown"
            }

            /**
             * Lazy, so createDateHeader and addItems reuse the same header instance that
             * addBlockToFeed adds.
             */
            protected val header: FeedData.BlockItem by lazy(::createHeaderWithLogging)
            protected val modifier: Modifier by lazy(::createModifier)

            protected abstract fun createHeader(): FeedData.BlockItem

            protected open fun isRepeatable(): Boolean = false

            protected open val startOffset: Int
                get() = -1

            protected open val footerCount: Int
                get() = 0

            protected val blockItemStart: Int
                get() = blockInfo.firstItemPosition


            /**
             * Minimum block status for item rows to be shown, compared in addItems.
             */
            private val itemsLimit: Int
                get() = if (isMedia) 30 else 20

            protected val blockItemCount: Int
                get() = blockInfo.initialItemCount

            protected val blockTitle: String?
                get() = block.path.orNull()

            protected val blockTime: String
                get() = DateUtils2.formatTime(block.date)

            /**
             * The date title goes first and already references the header, which is created by
             * that first access.
             */
            fun addBlockToFeed() {
                result.addItem(createDateHeader())
                result.addItem(header)
                addItems()
                addSeenIds()
            }

            private fun createHeaderWithLogging(): FeedData.BlockItem {
                return createHeader()
            }

            private fun addBlockItems() {
                for (i in 0 until blockItemCount) {
                    val itemIndex = blockItemStart + i
                    // Compares with BlockBuilder's total item count, not this block's count;
                    // reaching it means counts claim more items than blockItems holds.
                    if (itemIndex == this@BlockBuilder.blockItemCount) {
                        if (DebugFlags.DEBUG) {
                            database.clearTables()
                        }
                        // In debug builds the tables are cleared first; either way the exception
                        // reaches build's catch.
                        error("Not enough blockItems: $itemIndex")
                    }

                    // The flags are set only for the first and last item of a repeatable block;
                    // isRepeatable defaults to false.
                    val isFirstRepeated = isRepeatable() && i == 0
                    val isLastRepeated = isRepeatable() && i == blockItemCount - 1
                    result.addItem(
                        FeedData.MediaItem2(
                            blockItems, header,
                            isMedia, itemIndex, blockTitle,
                            isFirstRepeated, isLastRepeated
                        )
                    )
                }
            }

            /**
             * Order matters: ItemBlockHandler.addFooter inspects the last item row added just
             * before it.
             */
            private fun addItemsAndFooter() {
                addBlockItems()
                addFooter()
                addHeaderExtras()
            }

            protected open fun addItems() {
                val itemsCount: Int = block.status
                // Blocks whose status is below the ready limit (30 for media, 20 for files), or with
                // no loaded items, show only a footer. Status -10 makes that footer expandable.
                if (itemsCount < itemsLimit || !(blockItemCount > 0)) {
                    addFooterItem(itemsCount == -10)
                } else {
                    addItemsAndFooter()
                }
            }

            /**
             * Passes the negated flag, so status -10 gives setExpanded(false) and any other status
             * gives setExpanded(true).
             */
            private fun addFooterItem(expandable: Boolean) {
                result.addItem(createFooter(!expandable))
            }

            private fun createFooter(collapsed: Boolean): FeedData.PagingItem {
                val footer = FeedData.PagingItem(
                    header, startOffset,
                    footerCount, isRepeatable()
                )
                footer.setExpanded(collapsed)
                return footer
            }

            protected open fun addHeaderExtras() {}

            protected open fun addFooter() {}

            /**
             * Adds the block path's ancestors, via PathUtils.addAncestors, to the set published as
             * seenIds.
             */
            private fun addSeenIds() {
                val title = blockTitle
                if (title != null) {
                    PathUtils.addAncestors(title, seenIds)
                }
            }

            /**
             * Edits made by the signed-in user, matched by login ignoring case or by uid, get a
             * Modifier with no uid, login or picture.
             */
            private fun createModifier(): Modifier {
                var uid = TimestampParser.parse(block.modifierUid)
                var login: String? = block.modifierLogin

                // Skip current user
                if (StringUtils2.equalsIgnoreCase(
                        login,
                        currentUser.accountName
                    ) || uid == currentUser.uid
                ) {
                    uid = null
                    login = null
                }

                // An avatar URL is built only when a uid remains, so login-only modifiers have no
                // picture.
                val userPic: String? = uid?.let {
                    String.format(
                        "https://avatars.example/get/%s/islands-middle?",
                        uid
                    )
                }
                return Modifier(uid, login, userPic)
            }

            private fun createDateHeader(): FeedData.TitleItem {
                val date: LongDate = LongDate(block.date, resources, calendars)
                val date2 = date.formattedDate
                return FeedData.TitleItem(
                    header, date2
                )
            }
        }

        private inner class PlainBlockHandler constructor(
            block: BlockDescriptor,
            blockInfo: BlockInfo
        ) : ItemBlockHandler<BlockDescriptor>(block, blockInfo) {

            /**
             * Non-media blocks start their footer at offset 1, media blocks at 0.
             */
            override val startOffset: Int
                get() {
                    return if (!isMedia) 1 else 0
                }

            override val footerCount: Int
                get() {
                    return block.filesCount
                }

            /**
             * Photo-unlim blocks get a DateItem with a timestamp; all others get a plain
             * BlockItem.
             */
            override fun createHeader(): FeedData.BlockItem {
                return if (BlockDescriptor.PhotoUnlimChecker.isPhotoUnlim(block)) {
                    FeedData.DateItem(
                        block.id, blockTime, block.mediaType, blockTitle,
                        block.filesCount, modifier.login, modifier.userPic, timestamp
                    )
                } else {
                    FeedData.BlockItem(
                        block.id, blockTime, block.mediaType, blockTitle,
                        block.filesCount, modifier.login, modifier.userPic
                    )
                }
            }

            /**
             * Uses the last-modified time of the block's first item when that row exists in
             * blockItems and has a disk item, else the block date.
             */
            private val timestamp: Long
                get() {
                    return if (blockItemStart <= this@BlockBuilder.blockItemCount - 1) {
                        blockItems.getRowAt(blockItemStart).diskItem?.lastModified ?: block.date
                    } else {
                        block.date
                    }
                }
        }

        private inner class EntryBlockHandler(
            block: PhotoSelectionBlock,
            blockInfo: BlockInfo
        ) : ItemBlockHandler<PhotoSelectionBlock>(block, blockInfo) {

            /**
             * title!! holds because isEmptyBlock makes build skip blocks with a null title before
             * any header is created.
             */
            override fun createHeader(): FeedData.BlockItem {
                return FeedData.SelectionItem(
                    block.id, blockTime, block.mediaType, blockTitle,
                    block.filesCount, modifier.login,
                    modifier.userPic, block.title!!, block.subtype,
                    block.coverTitle, block.coverSubtitle, blockItems, findItemIndex(block)
                )
            }

            /**
             * Returns an absolute index into blockItems, or -1 only when the block has no items;
             * for example, start 10, count 3 and a match at row 11 give 11.
             */
            private fun findItemIndex(block2: PhotoSelectionBlock): Int {
                var targetItem = -1
                if (blockItemCount <= 0) {
                    return targetItem
                }

                val slidePath = block2.bestResourceId

                if (slidePath != null) {
                    val path = DiskItemFactory.escapeColons(slidePath)
                    // Scans only this block's rows; the target path has its colons escaped before
                    // being compared with item paths.
                    for (i in blockItemStart until blockItemStart + blockItemCount) {
                        val item = blockItems.getRowAt(i).diskItem.path
                        if (path == item) {
                            targetItem = i
                            break
                        }
                    }
                }

                // Always return a valid position.
                if (targetItem == -1) {
                    targetItem = blockItemStart
                }

                return targetItem
            }

            override fun isEmptyBlock(): Boolean {
                return block.title == null
            }

            // Selection items are rendered by the header itself.
            override fun addItems() {
            }
        }

        // Shared by both block handlers for a footer that reports how many files were not loaded.
        private abstract inner class ItemBlockHandler<B : BlockBase>(
            block: B,
            blockInfo: BlockInfo
        ) : BlockHandler<B>(block, blockInfo) {

            override fun addFooter() {
                val realCount = block.filesCount
                // Nothing is added when every file in the block is already loaded.
                if (realCount <= blockItemCount) return
                // Reads the last row added, which after addBlockItems is normally this block's
                // last item.
                val prev = result.getItem(result.size() - 1)
                val viewType = prev.viewType()
                val divider: FeedData.DividerItem = FeedData.DividerItem(header)
                // A last row of view type 1 is followed by a divider; the remaining count is not
                // stored.
                if (viewType == 1) {
                    result.addItem(divider)
                } else if (prev is FeedData.MediaItem2) {
                    // Example: 45 files with 30 loaded sets the last item's position to 15.
                    prev.position = realCount - blockItemCount
                }
            }
        }
    }
}
