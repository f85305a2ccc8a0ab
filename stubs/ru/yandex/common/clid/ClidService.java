/*
 * Stand-in for ru.yandex.common.clid.ClidService of the maker's search-clid library (not served).
 * Written from its callers (ru.yandex.searchlib InstallManager, notification/NotificationStarterRunnable):
 * startUpdate makes the app's ClidManager re-read its clids on the manager's executor, after which the
 * manager is ready and calls its ready-state listeners.
 */
package ru.yandex.common.clid;

import android.content.Context;

public class ClidService {

    private ClidService() {
    }

    public static void startUpdate(Context context) {
        ClidManager manager = ClidManager.instance;
        if (manager != null) {
            manager.startUpdate();
        }
    }
}
