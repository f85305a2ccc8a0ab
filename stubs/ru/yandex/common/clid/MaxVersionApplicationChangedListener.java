/*
 * Stand-in for ru.yandex.common.clid.MaxVersionApplicationChangedListener of the maker's search-clid
 * library (not served). Written from its caller (ru.yandex.searchlib.BaseSearchLibImpl.start, which adds
 * it to the ClidManager): when another app becomes the bar holder, the other apps are told that clids
 * changed. The logger and notification preferences are the caller's; the stand-in does not use them.
 */
package ru.yandex.common.clid;

import android.content.Context;

public class MaxVersionApplicationChangedListener {

    private final Context context;

    public MaxVersionApplicationChangedListener(Context context, Object metricaLogger,
                                                Object notificationPreferences, ClidManager clidManager) {
        this.context = context;
    }

    void onMaxVersionApplicationChanged(String oldHolder, String newHolder) {
        ClidBroadcastReceiver.sendClidUpdate(context);
    }
}
