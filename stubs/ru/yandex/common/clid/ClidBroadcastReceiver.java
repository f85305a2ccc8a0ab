/*
 * Stand-in for ru.yandex.common.clid.ClidBroadcastReceiver of the maker's search-clid library (not
 * served). Written from its caller (ru.yandex.searchlib.BaseSearchLibImpl sendClidBroadcast /
 * sendClidUpdate): tells the other apps carrying the search library that this app's clids are there or
 * changed; on receiving either, the clid manager re-reads its clids (ClidService.startUpdate).
 */
package ru.yandex.common.clid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClidBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_CLIDS_AVAILABLE = "ru.yandex.common.clid.action.CLIDS_AVAILABLE";
    public static final String ACTION_CLIDS_UPDATED = "ru.yandex.common.clid.action.CLIDS_UPDATED";
    private static final String EXTRA_SENDER = "sender";

    public static void sendClidBroadcast(Context context) {
        send(context, ACTION_CLIDS_AVAILABLE);
    }

    public static void sendClidUpdate(Context context) {
        send(context, ACTION_CLIDS_UPDATED);
    }

    private static void send(Context context, String action) {
        try {
            for (String app : ClidUtils.getClidApps(context)) {
                context.sendBroadcast(new Intent(action).setPackage(app).putExtra(EXTRA_SENDER, context.getPackageName()));
            }
        } catch (IncompatibleAppException e) {
            // Apps we cannot talk to are not told.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CLIDS_AVAILABLE.equals(intent.getAction()) || ACTION_CLIDS_UPDATED.equals(intent.getAction())) {
            ClidService.startUpdate(context);
        }
    }
}
