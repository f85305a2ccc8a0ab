/*
 * Wraps widget action requests as intents and hands them to the shared starter from
 * WidgetActionStarterProvider, which picks the job-based or the service-based path once per
 * process. Most methods build an intent that carries only an action name. sendPrefsChanged also
 * packs extras, and openDeepLinkIfSupported works without the starter at all.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import ru.yandex.searchlib.deeplinking.DummyDeepLinkBuilder;
import ru.yandex.searchlib.util.DeviceUtils;
import ru.yandex.searchlib.widget.ext.WidgetIntentHelper;

public class WidgetActionStarterHelper {
    public static void cancelInformersUpdate(Context context) {
        // Cancels pending informer updates through the shared starter.
        WidgetActionStarterProvider.getInstance(context).cancelInformersUpdate(context);
    }

    public static void startActionByName(Context context, String action) {
        startIntent(context, new Intent(action));
    }

    public static void startIntent(Context context, Intent intent) {
        WidgetActionStarterProvider.getInstance(context).start(context, intent);
    }

    public static void startActionDelayed(Context context, String action, long delayMs) {
        WidgetActionStarterProvider.getInstance(context).schedule(context, new Intent(action), delayMs);
    }

    public static void cancelActionByName(Context context, String action) {
        // Only the action string of the intent is set.
        WidgetActionStarterProvider.getInstance(context).cancel(context, new Intent(action));
    }

    /**
     * Caller extras from bundle are merged after changedPrefs, so a changedPrefs key inside bundle
     * would replace the list. The widget id is added last through WidgetIntentHelper.
     */
    public static void sendPrefsChanged(Context context, int appWidgetId, ArrayList<String> changedPrefs, Bundle bundle) {
        Intent intent = new Intent("ru.yandex.searchlib.widget.PREFS_CHANGED")
                .putStringArrayListExtra("changedPrefs", changedPrefs);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startIntent(context, WidgetIntentHelper.putWidgetId(intent, appWidgetId));
    }

    /**
     * Launches the dummy deep link only when DeviceUtils reports the app as restricted; otherwise
     * nothing happens.
     */
    public static void openDeepLinkIfSupported(Context context) {
        if (DeviceUtils.isAppRestricted(context)) {
            DummyDeepLinkBuilder.create().launch(context);
        }
    }
}
