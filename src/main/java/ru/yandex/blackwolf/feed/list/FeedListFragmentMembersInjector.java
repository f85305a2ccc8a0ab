/*
 * Static helpers that write the presenter provider and the list adapter straight into the
 * fragment's fields.
 */
package ru.yandex.blackwolf.feed.list;

public final class FeedListFragmentMembersInjector {

    public static void injectProvider(
            FeedListFragment fragment, javax.inject.Provider<FeedListPresenter> provider) {
        fragment.presenterProvider = provider;
    }

    public static void injectFileStats(FeedListFragment fragment, FeedListAdapter fileStats) {
        fragment.adapter = fileStats;
    }

}
