/*
 * Dagger factory that asks the accessor module for the feed list fragment on each get call and
 * rejects a null result.
 */
package ru.yandex.blackwolf.feed.list;

public final class FeedListFragmentFactory
        implements dagger.internal.Factory {
    private FeedListFragment.FragmentAccessor module;

    public FeedListFragmentFactory(FeedListFragment.FragmentAccessor module) {
        this.module = module;
    }

    public FeedListFragment provide() {
        return provideFragment(module);
    }

    @Override
    public Object get() {
        return provide();
    }

    public static FeedListFragment provideFragment(FeedListFragment.FragmentAccessor instance) {
        return provideFragmentChecked(instance);
    }

    public static FeedListFragment provideFragmentChecked(FeedListFragment.FragmentAccessor instance) {
        // checkNotNull throws NullPointerException with this message if getFragment returns null,
        // so no caller receives null.
        return dagger.internal.Preconditions.checkNotNull(instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
