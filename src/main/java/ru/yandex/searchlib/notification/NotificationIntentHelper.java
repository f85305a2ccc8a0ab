/*
 * Builds and reads the intents that start a notification update. These intents carry a "start"
 * marker plus two boolean flags: update preferences and force update notification.
 */
package ru.yandex.searchlib.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class NotificationIntentHelper {

    private static final String UPDATE_PREFERENCES = "update_preferences";
    private static final String FORCE_UPDATE_NOTIFICATION = "force_update_notification";

    public static Intent createIntent(final Context context, final Class cls) {
        return new Intent(context, cls);
    }

    public static Intent createStartIntent(
        final Context context,
        final Class cls,
        final String sender,
        final boolean updatePreferences,
        final boolean forceUpdateNotification) {
        // When sender names another package, the component is addressed by that package and the
        // class's canonical name, so the intent targets the same class inside the sender's app. A
        // null sender, or this app's own package name, targets the local class instead.
        final boolean external = sender != null && !sender.equals(context.getPackageName());
        final ComponentName componentName = external ?
            new ComponentName(sender, cls.getCanonicalName()) :
            new ComponentName(context, cls);
        Intent intent = new Intent()
            .setComponent(componentName)
            .putExtra("start", true)
            .putExtra(UPDATE_PREFERENCES, updatePreferences)
            .putExtra(FORCE_UPDATE_NOTIFICATION, forceUpdateNotification);
        if (external) {
            // setFlags replaces all flags with FLAG_INCLUDE_STOPPED_PACKAGES, which lets the
            // intent reach another package even while that package is in the stopped state.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        return intent;
    }

    private static boolean getFlag(
        final Intent intent,
        final String key) {
        // A null intent or a missing extra both read as false.
        return intent != null && intent.getBooleanExtra(key, false);
    }

    public static boolean isUpdatePreferences(final Intent intent) {
        return getFlag(intent, UPDATE_PREFERENCES);
    }

    public static boolean isForceUpdateNotification(final Intent intent) {
        return getFlag(intent, FORCE_UPDATE_NOTIFICATION);
    }
}
