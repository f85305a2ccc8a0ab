/*
 * Injectable factory that creates a BlockDataSourceFactory from the given presentment combiner and
 * a FeedProvider obtained from the provider on each call.
 */
package ru.yandex.blackwolf.feed.list.blocks;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.feed.data.FeedProvider;

public final class BlockFactory {
    private final Provider<FeedProvider> dataSourceProvider;

    @Inject
    public BlockFactory(Provider<FeedProvider> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public BlockDataSourceFactory create(PresentmentCombiner presentments) {
        return new BlockDataSourceFactory(dataSourceProvider.get(), presentments);
    }

}
