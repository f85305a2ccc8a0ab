/*
 * Assigns six collaborators to SearchResultFragment fields, one per method, with no checks and no
 * required order between calls.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.search.SearchSessionFactory;

public final class SearchResultFragmentMembersInjector  {

	public static void injectRouter(SearchResultFragment searchResultsFragment,
			PartitionRouter partitionsRouter) {
		searchResultsFragment.partitionsRouter = partitionsRouter;
	}

	/**
	 * Method names here differ from what they set: this one fills searchResultLoaderFactory, not a
	 * filter.
	 */
	public static void injectSearchFilter(SearchResultFragment searchResultsFragment,
			SearchSessionFactory searchResultLoaderFactory) {
		searchResultsFragment.searchResultLoaderFactory = searchResultLoaderFactory;
	}

	/**
	 * Fills gotoDirOptionFactory, not an adapter.
	 */
	public static void injectAdapter(SearchResultFragment searchResultsFragment,
			SearchBarFactory gotoDirOptionFactory) {
		searchResultsFragment.gotoDirOptionFactory = gotoDirOptionFactory;
	}

	/**
	 * Writes the fragment's gotoFileOptionFactionry field.
	 */
	public static void injectPresenter(SearchResultFragment searchResultsFragment,
			ViewFactory gotoFileOptionFactory) {
		searchResultsFragment.gotoFileOptionFactionry = gotoFileOptionFactory;
	}

	/**
	 * Fills the recent-search store, not a tracker.
	 */
	public static void injectTracker(SearchResultFragment searchResultsFragment,
			RecentSearchStore recentSearchQueriesStorage) {
		searchResultsFragment.recentSearchQueriesStorage = recentSearchQueriesStorage;
	}

	/**
	 * Fills dirIconMapper, not a results loader.
	 */
	public static void injectResultsLoader(SearchResultFragment searchResultsFragment,
			DirectoryIconResolver dirIconMapper) {
		searchResultsFragment.dirIconMapper = dirIconMapper;
	}
}
