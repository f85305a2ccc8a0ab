/*
 * Creates BlockDataSource instances for the paging library. AutoFactory generates a factory that
 * injects feedProvider, while callers supply the PresentmentCombiner. Each create() builds a fresh
 * source and remembers it, so getDataSource returns the most recent one, or null before the first
 * create().
 */
package ru.yandex.blackwolf.feed.list.blocks

import androidx.paging.DataSource
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.feed.data.FeedProvider

@AutoFactory
class BlockDataSourceFactory(
        @Provided private val feedProvider: FeedProvider,
        blockPresenterFactory: PresentmentCombiner
) : DataSource.Factory<BlockDataSource.PageKey, Block<*>>() {

    private val presenterFactory = blockPresenterFactory
    private var dataSource: BlockDataSource? = null

    override fun create(): DataSource<BlockDataSource.PageKey, Block<*>> {
        return BlockDataSource(feedProvider, presenterFactory)
                .also { dataSource = it }
    }

    fun getDataSource() = dataSource

}
