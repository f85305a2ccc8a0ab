/*
 * Supplies the feed-screen provider set by delegating to a held FeedModule. get, provideBlockSet
 * and proxyProvideBlockSet form a chain that ends in FeedModule.provideBlockSet, whose result is
 * checked for null.
 */
package ru.yandex.blackwolf.feed;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedModule_ProvideBlockSetFactory implements Factory {
    private final FeedModule module;

    public FeedModule_ProvideBlockSetFactory(FeedModule module) {
        this.module = module;
    }

    @Override
    public Set<FeedScreenProvider> get() {
        return provideBlockSet(module);
    }

    public static Set<FeedScreenProvider> provideBlockSet(FeedModule instance) {
        return proxyProvideBlockSet(instance);
    }

    public static FeedModule_ProvideBlockSetFactory create(FeedModule module) {
        return new FeedModule_ProvideBlockSetFactory(module);
    }

    public static Set<FeedScreenProvider> proxyProvideBlockSet(FeedModule instance) {
        // If the module returns null, this throws with the given message and nothing reaches the
        // caller.
        return Preconditions.checkNotNull(instance.provideBlockSet(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
