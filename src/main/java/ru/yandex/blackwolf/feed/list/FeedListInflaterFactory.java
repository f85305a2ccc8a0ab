/*
 * Dagger factory that yields a LayoutInflater for the feed list fragment. It resolves the fragment
 * through the provider, then asks the accessor module for that fragment's inflater, and rejects
 * null.
 */
package ru.yandex.blackwolf.feed.list;

import android.view.LayoutInflater;

public final class FeedListInflaterFactory
        implements dagger.internal.Factory {
    private FeedListFragment.FragmentAccessor module;

    private javax.inject.Provider<FeedListFragment> fragmentProvider;

    public FeedListInflaterFactory(FeedListFragment.FragmentAccessor module, javax.inject.Provider<FeedListFragment> fragmentProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
    }

    public LayoutInflater provide() {
        return provideInflater(module, fragmentProvider);
    }

    @Override
    public Object get() {
        return provide();
    }

    public static LayoutInflater provideInflater(FeedListFragment.FragmentAccessor instance, javax.inject.Provider<FeedListFragment> fragmentProvider) {
        // The fragment is fetched from the provider on every call, so each inflater request
        // resolves it anew.
        return provideInflaterFor(instance, fragmentProvider.get());
    }

    public static LayoutInflater provideInflaterFor(FeedListFragment.FragmentAccessor instance, FeedListFragment fragment) {
        return dagger.internal.Preconditions.checkNotNull(instance.getInflater(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }

}
