/*
 * Static setters that write injected collaborators straight into package-visible fields of a
 * LegacySearchResultFragment, one setter per field. Nothing is checked or ordered, so the fragment
 * keeps whatever value was set last.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.search.SearchSessionFactory;

public final class DependencyInjector {
    /**
     * Each setter is a plain field write, so it only compiles while the fragment's fields stay
     * visible to this package.
     */
    public static void setSearchResultLoaderFactory(LegacySearchResultFragment instance, SearchSessionFactory searchResultLoaderFactory) {
        instance.searchResultLoaderFactory = searchResultLoaderFactory;
    }

    public static void setGotoDirOptionFactory(LegacySearchResultFragment instance, SearchBarFactory gotoDirOptionFactory) {
        instance.gotoDirOptionFactory = gotoDirOptionFactory;
    }

    public static void setGotoFileOptionFactory(LegacySearchResultFragment instance, ViewFactory gotoFileOptionFactory) {
        instance.gotoFileOptionFactionry = gotoFileOptionFactory;
    }

    public static void setRecentSearchQueriesStorage(LegacySearchResultFragment instance, RecentSearchStore recentSearchQueriesStorage) {
        instance.recentSearchQueriesStorage = recentSearchQueriesStorage;
    }

    public static void setDirIconMapper(LegacySearchResultFragment instance, DirectoryIconResolver dirIconMapper) {
        instance.dirIconMapper = dirIconMapper;
    }
}
