/*
 * Stand-in for ru.yandex.common.clid.ClidServiceConnector of the maker's search-clid library (not
 * served). Written from its callers (ru.yandex.searchlib BaseSearchLibImpl, SearchLibInternalCommon),
 * which only build and hand it on: it ties the app's ClidManager to its context. The logger is the
 * caller's; the stand-in does not use it.
 */
package ru.yandex.common.clid;

import android.content.Context;

public class ClidServiceConnector {

    private final Context context;
    private final ClidManager clidManager;

    public ClidServiceConnector(Context context, ClidManager clidManager, Object metricaLogger) {
        this.context = context;
        this.clidManager = clidManager;
    }
}
