/*
 * Builds the feed's paged LiveData of blocks. The injected native and plugin presentment factories
 * are each instantiated with shared params. The results are combined, and the block factory turns
 * them into a data source factory. A boundary callback forwards empty-list and end-of-list signals
 * to a FeedListUpdater made for this presenter. The updater calls refreshBlocks back to invalidate
 * the current data source. The updater is started in markInitialized and stopped in onDestroy.
 */
package ru.yandex.blackwolf.feed.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import javax.inject.Inject
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.feed.list.blocks.Block
import ru.yandex.blackwolf.feed.list.blocks.BlockFactory
import ru.yandex.blackwolf.feed.list.blocks.BlockPresentment
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment
import ru.yandex.blackwolf.feed.list.blocks.PresentmentCombiner
import ru.yandex.blackwolf.presenter.Presenter

class FeedListPresenter @Inject constructor(
    context: Context,
    nativeBlockPresentments: Set<@JvmSuppressWildcards NativePresentment.NativePresentmentFactory>,
    pluginBlockPresentments: Set<@JvmSuppressWildcards PluginPresentment.PluginPresentmentFactory>,
    dsFactoryFactory: BlockFactory,
    feedListUpdaterFactory: ListPresenterFactory
) : Presenter() {

    /**
     * Pages of 10 with a first load of 20 and no placeholders, so a PagedList's size equals the
     * blocks actually loaded, which the fragment's non-empty check relies on.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setPageSize(10)
        .setInitialLoadSizeHint(20)
        .build()

    /**
     * Built while this presenter is still initializing, since properties run in declaration order;
     * fields below are not yet set at this point.
     */
    private val updater: FeedListUpdater = feedListUpdaterFactory.createPresenter(this)

    /**
     * One params object is shared by every presentment created below and carries the context and
     * this presenter.
     */
    private val blockFactory: BlockPresentment.Params = BlockPresentment.Params(context, this)
    private val blockGroup: PresentmentCombiner = PresentmentCombiner(
        nativeBlockPresentments.map { it.create(blockFactory) },
        pluginBlockPresentments.map { it.create(blockFactory) }
    )
    private val dataSourceFactory = dsFactoryFactory.create(blockGroup)

    val pagedBlocks: LiveData<PagedList<Block<*>>> = LivePagedListBuilder(dataSourceFactory, pagedListConfig)
        .run {
            // Page fetches run on this executor instead of the library's default.
            setFetchExecutor(ThreadPools.uiFeedbackExecutor)
            setBoundaryCallback(FeedBoundaryCallback())
            build()
        }

    fun refreshBlocks() {
        // Invalidating makes the LiveData build a new data source and emit a new PagedList; with
        // no current source the safe call does nothing.
        dataSourceFactory.getDataSource()?.invalidate()
    }

    fun prepareItem(collectionId: Long) {
        updater.prepareItem(collectionId)
    }

    override fun markInitialized() {
        super.markInitialized()
        updater.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        updater.stop()
    }

    private inner class FeedBoundaryCallback : PagedList.BoundaryCallback<Block<*>>() {

        /**
         * The source produced no blocks at all, so a remote refresh is asked for.
         */
        override fun onZeroItemsLoaded() {
            updater.onRefreshRequested()
        }

        /**
         * The last loaded block was reached; the updater decides whether another page exists.
         */
        override fun onItemAtEndLoaded(itemAtEnd: Block<*>) {
            updater.onMoreRequested()
        }
    }
}
