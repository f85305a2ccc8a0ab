/*
 * Stand-in for ru.yandex.common.clid.ClidRetriever of the maker's search-clid library (not served).
 * Written from its callers (ru.yandex.searchlib BaseSearchLibImpl, SearchLibInternalCommon), which only
 * build and hand it on. The logger is the caller's; the stand-in does not use it.
 */
package ru.yandex.common.clid;

import android.content.Context;

import java.util.concurrent.Executor;

public class ClidRetriever {

    private final Context context;
    private final ClidManager clidManager;
    private final Executor executor;

    public ClidRetriever(Context context, ClidManager clidManager, Executor executor, Object metricaLogger) {
        this.context = context;
        this.clidManager = clidManager;
        this.executor = executor;
    }
}
