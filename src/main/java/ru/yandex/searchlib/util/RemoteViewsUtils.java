/*
 * Small helpers that set a background resource and a click intent on RemoteViews.
 */
package ru.yandex.searchlib.util;

import android.app.PendingIntent;
import android.os.Build;
import android.widget.RemoteViews;

public class RemoteViewsUtils {

    public static void setBackgroundResource(final RemoteViews remoteViews,
                                             final int viewId,
                                             final int resId)
    {
        // Calls View.setBackgroundResource on the target view by method name through RemoteViews.
        remoteViews.setInt(viewId, "setBackgroundResource", resId);
    }

    public static void setOnClickIntent(final RemoteViews remoteViews,
            final int viewId,
            final PendingIntent pendingIntent)
    {
        // On API 15 a null intent is not applied and the call returns; on other levels null is
        // passed through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && pendingIntent == null) {
            return;
        }

        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }
}
