/*
 * Dagger factory that builds a new FeedListPresenter on each get call. It holds five providers:
 * the context, the sets of native and plugin presentment factories, the block factory and the list
 * presenter factory. It resolves each provider only at build time and passes the results to the
 * presenter constructor in that fixed order. create wraps the providers in a factory instance, and
 * provideFeedPresenter is the static path that does the work.
 */
package ru.yandex.blackwolf.feed.list;

import android.content.Context;

import java.util.Set;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.list.blocks.BlockFactory;
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment;
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment;

public final class FeedListPresenterFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;

    private final Provider<Set<NativePresentment.NativePresentmentFactory>> blockFactories;

    private final Provider<Set<PluginPresentment.PluginPresentmentFactory>> blockViewFactories;

    private final Provider<BlockFactory> blockFactory;

    private final Provider<ListPresenterFactory> listPresenterProvider;

    public FeedListPresenterFactory(
            Provider<Context> contextProvider,
            Provider<Set<NativePresentment.NativePresentmentFactory>> blockFactories,
            Provider<Set<PluginPresentment.PluginPresentmentFactory>> blockViewFactories,
            Provider<BlockFactory> blockFactory,
            Provider<ListPresenterFactory> listPresenterProvider) {
        this.contextProvider = contextProvider;
        this.blockFactories = blockFactories;
        this.blockViewFactories = blockViewFactories;
        this.blockFactory = blockFactory;
        this.listPresenterProvider = listPresenterProvider;
    }

    /**
     * Delegates to the static builder with the stored providers, so the instance path and the
     * static path give the same result.
     */
    public FeedListPresenter provide() {
        return provideFeedPresenter(contextProvider, blockFactories, blockViewFactories, blockFactory, listPresenterProvider);
    }

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Static entry point equal to the constructor. No provider is resolved until provide or get
     * runs.
     */
    public static FeedListPresenterFactory create(
            Provider<Context> contextProvider,
            Provider<Set<NativePresentment.NativePresentmentFactory>> blockFactories,
            Provider<Set<PluginPresentment.PluginPresentmentFactory>> blockViewFactories,
            Provider<BlockFactory> blockFactory,
            Provider<ListPresenterFactory> listPresenterProvider) {
        return new FeedListPresenterFactory(contextProvider, blockFactories, blockViewFactories, blockFactory, listPresenterProvider);
    }

    public static FeedListPresenter provideFeedPresenter(
            Provider<Context> contextProvider,
            Provider<Set<NativePresentment.NativePresentmentFactory>> blockFactoriesProvider,
            Provider<Set<PluginPresentment.PluginPresentmentFactory>> blockViewFactoriesProvider,
            Provider<BlockFactory> blockFactoryProvider,
            Provider<ListPresenterFactory> listPresenterFactoryProvider) {
        // Each provider's get runs here once per presenter, left to right in argument order. A
        // provider that throws stops construction before the presenter exists.
        return new FeedListPresenter(contextProvider.get(), blockFactoriesProvider.get(), blockViewFactoriesProvider.get(), blockFactoryProvider.get(), listPresenterFactoryProvider.get());
    }

}
