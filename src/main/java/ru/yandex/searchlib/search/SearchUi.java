/*
 * Entry points for opening the search popup, the search app and voice search, each taking an entry
 * point, a clid and an extra bundle, plus setup with a deep-link handler and a search engine.
 */
package ru.yandex.searchlib.search;

import android.content.Context;
import android.os.Bundle;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.search.engine.SearchEngine;

public interface SearchUi {

    void openSearch(Context context, AppEntryPoint entryPoint, String clid, Bundle extra);

    void openSearchApp(Context context, AppEntryPoint entryPoint, String clid, Bundle extra);

    void openVoiceSearch(Context context, AppEntryPoint entryPoint, String clid, Bundle extra);

    void initialize(DeepLinkHandlerManager linksHandler, SearchEngine searchEngine);

}
