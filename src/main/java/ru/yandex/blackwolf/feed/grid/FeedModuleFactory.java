package ru.yandex.blackwolf.feed.grid;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds a Feed from the module and the current resources.
 */
public final class FeedModuleFactory implements Factory<Feed> {
    private final FeedModule feedModule;

    private final Provider<Resources> resourcesProvider;

    public FeedModuleFactory(FeedModule module, Provider<Resources> resources) {
        this.feedModule = module;
        this.resourcesProvider = resources;
    }

    public static Feed provideFeed(FeedModule instance, Resources resources) {
        // The module must return a non-null Feed; a null result fails here.
        return Preconditions.checkNotNull(instance.feed(resources), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Feed provideFeed(FeedModule instance, Provider<Resources> resourcesProvider) {
        return provideFeed(instance, resourcesProvider.get());
    }

    public static FeedModuleFactory create(FeedModule module, Provider<Resources> resources) {
        return new FeedModuleFactory(module, resources);
    }

    @Override
    public Feed get() {
        // Resources are resolved on every call, and feed() is called again each time.
        return provideFeed(this.feedModule, this.resourcesProvider);
    }
}
