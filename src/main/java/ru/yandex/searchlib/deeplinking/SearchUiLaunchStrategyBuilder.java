/*
 * A contract for adding launch steps to a LaunchStrategy the caller created, for opening a URI,
 * running a query search or opening the homepage; the caller launches the strategy afterwards.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.search.engine.SearchEngine;

public interface SearchUiLaunchStrategyBuilder {

    void applyUri(Context context,
                  LaunchStrategy launchStrategy,
                  SearchEngine searchEngine,
                  IdsProvider idsProvider,
                  Uri uri,
                  String clid,
                  AppEntryPoint defaultEntryPoint);

    /**
     * SearchUiDeepLinkHandler passes searchType 0, 1 or 2, derived from "from", and
     * additionalParams may be null.
     */
    void applySearch(Context context, LaunchStrategy launchStrategy,
                     SearchEngine searchEngine,
                     IdsProvider idsProvider,
                     String query,
                     String from,
                     String clid,
                     AppEntryPoint defaultEntryPoint,
                     int searchType,
                     @Nullable Map<String, String> additionalParams);

    void applyHomepage(Context context, LaunchStrategy launchStrategy, SearchEngine searchEngine,
                       IdsProvider idsProvider, String clid,
                       AppEntryPoint defaultEntryPoint);
}
