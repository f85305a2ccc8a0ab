/*
 * Dagger factory that returns a new BlockFactory on every get, each wrapping the same FeedProvider
 * provider. That provider is not resolved here but later, when BlockFactory.create runs.
 */
package ru.yandex.blackwolf.feed.list.blocks;

import ru.yandex.blackwolf.feed.data.FeedProvider;

public final class BlockFactoryProvider
        implements dagger.internal.Factory {

    private final javax.inject.Provider<FeedProvider> dataSourceProvider;

    public BlockFactoryProvider(javax.inject.Provider<FeedProvider> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public BlockFactory provide() {
        return newInstance(dataSourceProvider);
    }

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Static alias of the constructor. newInstance holds the construction that provide delegates
     * to.
     */
    public static BlockFactoryProvider create(
            javax.inject.Provider<FeedProvider> dataSourceProvider) {
        return new BlockFactoryProvider(dataSourceProvider);
    }

    public static BlockFactory newInstance(javax.inject.Provider<FeedProvider> dataSourceProvider) {
        return new BlockFactory(dataSourceProvider);
    }

}
