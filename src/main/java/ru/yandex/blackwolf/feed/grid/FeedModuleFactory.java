package ru.yandex.blackwolf.feed.grid;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the grid config from the module and the current resources.
 */
public final class FeedModuleFactory implements Factory<GridConfig> {
    private final GridConfigLoader feedModule;

    private final Provider<Resources> resourcesProvider;

    public FeedModuleFactory(GridConfigLoader module, Provider<Resources> resources) {
        this.feedModule = module;
        this.resourcesProvider = resources;
    }

    public static GridConfig provideFeed(GridConfigLoader instance, Resources resources) {
        // The loader must return a non-null config; a null result fails here.
        return Preconditions.checkNotNull(instance.loadGridConfig(resources), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GridConfig provideFeed(GridConfigLoader instance, Provider<Resources> resourcesProvider) {
        return provideFeed(instance, resourcesProvider.get());
    }

    public static FeedModuleFactory create(GridConfigLoader module, Provider<Resources> resources) {
        return new FeedModuleFactory(module, resources);
    }

    @Override
    public GridConfig get() {
        // Resources are resolved on every call, and loadGridConfig() is called again each time.
        return provideFeed(this.feedModule, this.resourcesProvider);
    }
}
