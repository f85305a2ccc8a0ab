/*
 * Pages feed blocks for the paged list by reading FileStats rows from feedProvider, loading each
 * row's items, and asking presenterFactory to expand every row into list blocks. Each page key
 * carries the running block position and the last row of the previous page. loadPage re-reads that
 * row so presenterFactory sees the correct predecessor, then leaves it out of the output. The next
 * key is built from the position and row reached at the end of the page, and it is null once the
 * provider returns no row beyond the page.
 */
package ru.yandex.blackwolf.feed.list.blocks

import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import ru.yandex.blackwolf.feed.data.BlockWithItems
import ru.yandex.blackwolf.feed.data.FeedProvider
import ru.yandex.blackwolf.feed.data.model.FileStats

class BlockDataSource(
        private val feedProvider: FeedProvider,
        private val presenterFactory: PresentmentCombiner
) : PageKeyedDataSource<BlockDataSource.PageKey, Block<*>>() {

    private fun loadFeedItems(fromPosition: Int, maxResults: Int, isInitialLoad: Boolean): List<FileStats> {
        val items = try {
            feedProvider.loadFileStats(fromPosition, maxResults, isInitialLoad)
        } catch (throwable: Throwable) {
            throw throwable
        }
        return items
    }

    private fun toBlock(descriptor: FileStats) =
            BlockWithItems(descriptor, feedProvider.loadItems(descriptor.id))

    private fun loadPage(
            key: PageKey,
            size: Int,
            isInitialLoad: Boolean,
            callback: (List<Block<*>>, PageKey?) -> Unit
    ) {
        // The two extra rows cover the repeated previous row plus one more that, if present, shows
        // another page follows.
        val loaded = loadFeedItems(
                fromPosition = key.prevItemPosition,
                isInitialLoad = isInitialLoad,
                maxResults = size + 2
        )

        // When the first row matches the previous page's last item, it supplies prevBlock for
        // continuity and is skipped below.
        var prevBlock = loaded.firstOrNull()
                ?.takeIf { it.id == key.prevItemId }
                ?.let { toBlock(it) }

        val firstBlockIndex = if (prevBlock != null) 1 else 0
        var isLastPage = true

        // Example: size 20 with the previous row matched asks for 22 rows; if 21 come back, only
        // 20 are new and this is the last page, while 22 means more follow. On the initial load
        // the chosen rows are reversed.
        val descriptors = loaded.asSequence()
                .drop(firstBlockIndex)
                .take(size)
                .also { isLastPage = loaded.count() <= size + firstBlockIndex }
                .run { if (isInitialLoad) toList().asReversed() else toList() }
        // The sequence is lazy and toList consumes it once, so rows are processed in order and
        // currentPosition and prevBlock advance between getBlocks calls.
        var currentPosition = key.position

        // we have prevBlock from query above
        var blocks = descriptors.asSequence()
                .map { toBlock(it) }
                .flatMap {
                    val newBlocks = presenterFactory.getBlocks(BlockSeries(
                            nextPosition = currentPosition,
                            prevBlock = prevBlock,
                            currBlock = it
                    ))

                    currentPosition += newBlocks.size
                    prevBlock = it
                    newBlocks.asSequence()
                }
                .toList()

        // After the final row, one more getBlocks call with no current block lets presenterFactory
        // append trailing blocks.
        if (isLastPage) {
            val blocksForLastPage = presenterFactory.getBlocks(BlockSeries(
                    nextPosition = currentPosition,
                    prevBlock = prevBlock,
                    currBlock = null
            ))

            currentPosition += blocksForLastPage.size
            blocks += blocksForLastPage
        }

        // When the page produced no rows, the next key carries no previous row.
        callback(
                blocks,
                if (isLastPage)
                    null
                else
                    PageKey(
                            position = currentPosition,
                            prevPageLastBlock = if (descriptors.isEmpty()) null else prevBlock
                    )
        )
    }

    override fun loadInitial(
            params: LoadInitialParams<PageKey>,
            callback: LoadInitialCallback<PageKey, Block<*>>
    ) {
        // The first page is requested with size Int.MAX_VALUE from PageKey.empty, which makes
        // fromPosition Int.MAX_VALUE; passing null as the previous key means nothing loads before
        // it.
        loadPage(
                key = PageKey.empty,
                size = Int.MAX_VALUE,
                isInitialLoad = true
        ) { blocks, key ->
            callback.onResult(blocks, null, key)
        }
    }

    override fun loadAfter(params: LoadParams<PageKey>, callback: LoadCallback<PageKey, Block<*>>) {
        loadPage(params.key, params.requestedLoadSize, false, callback::onResult)
    }

    override fun loadBefore(params: LoadParams<PageKey>, callback: LoadCallback<PageKey, Block<*>>) {
        loadPage(params.key, params.requestedLoadSize, false, callback::onResult)
    }

    /**
     * position is the index the next emitted block receives, and prevPageLastBlock is the row
     * re-read to find where the next page continues.
     */
    data class PageKey(
            val position: Int,
            val prevPageLastBlock: BlockWithItems?
    ) {

        val prevItem: FileStats?
            get() = prevPageLastBlock?.block

        val prevItemId: Long?
            get() = prevItem?.id

        val prevItemPosition: Int
            get() = prevItem?.blockOrder ?: Int.MAX_VALUE

        companion object {
            val empty = PageKey(0, null)
        }
    }
}
