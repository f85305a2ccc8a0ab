/*
 * Decides whether the persistent bar notification should be shown, then posts or cancels it.
 * update() first moves a legacy enabled flag and runs the preference migration into
 * NotificationPreferences, and can also run the nightly reset. It then either builds a fresh
 * notification through NotificationCreator and posts it, or cancels it. Posting and cancelling
 * also switch BarMarkerService and NotificationConnectivityBroadcastReceiver on or off alongside
 * the notification. Show and cancel use the same fixed id, so a later post replaces the earlier
 * notification.
 */
package ru.yandex.searchlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.PreferencesManager;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.compat.PreferencesMigration;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.util.ApplicationUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.voice.VoiceEngine;

public class NotificationController {

    private static final String LOG_TAG = "[SL:NotificationController]";

    /**
     * Collaborators are taken from SearchLibInternalCommon once, when the controller is
     * constructed, and are reused by every update() call.
     */
    private final NotificationRenderer renderer = new NotificationRenderer();
    private final NotificationPreferences preferences = SearchLibInternalCommon.getNotificationPreferences();
    private final BarSettings barSettings = SearchLibInternalCommon.getBarSettings();
    private final InformersSettings informersSettings = SearchLibInternalCommon.getInformersSettings();
    private final TrendSettings trendSettings = SearchLibInternalCommon.getTrendSettings();
    private final ClidManager clidManager = SearchLibInternalCommon.getClidManager();
    private final VoiceEngine voiceEngine = SearchLibInternalCommon.getVoiceEngine();
    private final InformersUpdater informersUpdater = SearchLibInternalCommon.getInformersUpdater();
    private final UiConfig uiConfig = SearchLibInternalCommon.getUiConfig();
    private final NotificationConfig notificationConfig = SearchLibInternalCommon.getNotificationConfig();

    /**
     * This tag is passed to notify(). The no-argument constructor uses "SEARCHLIB_BAR", which is
     * also one of the tags that cancelNotification() clears.
     */
    private final String tag;

    NotificationController() {
        this("SEARCHLIB_BAR");
    }

    NotificationController(final String tag) {
        this.tag = tag;
    }

    /**
     * A notification is identified by its tag and id, so the method cancels both the untagged id
     * and the "SEARCHLIB_BAR" tag. It then disables the companion components. Any exception is
     * logged and swallowed, so callers carry on after a failed cancel.
     */
    public static void cancelNotification(final Context context) {
        try {
            Log.suppressLogging2(LOG_TAG, context.getPackageName() + " CANCEL notification");
            final Context appContext = context.getApplicationContext();
            final NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(19810816);
            nm.cancel("SEARCHLIB_BAR", 19810816);

            ApplicationUtils.setComponentEnabled(appContext, BarMarkerService.class, false);
            NotificationConnectivityBroadcastReceiver.setEnabled(appContext, false);
        } catch (Exception e) {
            Log.suppressLogging(LOG_TAG, "", e);
        }
    }

    private Notification createNotification(final Context context) {
        final Notification notification = NotificationCreator.create(
                context.getApplicationContext(),
                informersUpdater.getInformers(context.getApplicationContext()),
                voiceEngine,
                notificationConfig,
                barSettings,
                informersSettings,
                trendSettings,
                informersUpdater.getTrendChecker(),
                renderer,
                uiConfig);
        // FLAG_NO_CLEAR keeps clear-all from removing the notification. It is added on top of the
        // ongoing flag that the builder already sets.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    protected void showNotification(
            final Context context,
            final Notification notification,
            final String tag,
            final int id) {
        final NotificationManager nm =
            (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        final Context appContext = context.getApplicationContext();
        informersUpdater.resetCache(appContext);

        try {
            // A failing notify() is reported, and the companion components below are still
            // enabled.
            nm.notify(tag, id, notification);
        } catch (Exception e) {
            SearchLibInternalCommon.getMetricaLogger().reportError("NotificationManager.notify() in NotificationController.showNotification()", e);
        }

        ApplicationUtils.setComponentEnabled(context, BarMarkerService.class, true);
        NotificationConnectivityBroadcastReceiver.setEnabled(context, true);
    }

    /**
     * updatePreferences triggers resetNightly(), and forceUpdateNotification cancels the current
     * notification before it is posted again. Preference migration runs on every call, before the
     * show/cancel decision, so that decision reads migrated values.
     */
    public void update(final Context context, final boolean updatePreferences, final boolean forceUpdateNotification) {
        final PreferencesMigration preferencesMigration = new PreferencesMigration(preferences);
        final NotificationPreferences.Editor preferencesEditor = preferences.edit();

        final ClidManager cm = clidManager;

        PreferencesManager preferencesManager = SearchLibInternalCommon.getPreferencesManager();
        // A legacy "notification-enabled" entry in the shared PreferencesManager is moved over
        // once. A false value becomes setEnabled(false) with source code -1, a true value is
        // simply dropped, and the key is then removed so later calls skip this block.
        if (preferencesManager.contains("notification-enabled")) {
            if (!preferencesManager.getBoolean("notification-enabled", true)) {
                preferencesEditor.setEnabled(cm, false, -1);
            }
            preferencesManager.remove("notification-enabled");
        }

        preferencesMigration.migrate(preferencesEditor);

        // Nothing is written unless one of the setters above staged a change.
        preferencesEditor.apply();

        try {
            final ClidManager clidManager = SearchLibInternalCommon.getClidManager();
            String packageName = context.getPackageName();
            if (Log.isEnabled()) {
                Log.suppressLogging2(LOG_TAG, packageName + " process " + clidManager.getBarClid());
            }

            if (updatePreferences) {
                preferences.resetNightly();
            }

            // The notification is shown only when no clidable packages are found and the show-bar
            // checker accepts this package. Every other case cancels it.
            if (!NotificationStarterHelper.hasClidablePackages(context.getApplicationContext())
                    && SearchLibInternalCommon.getShowBarChecker().shouldShowBar(packageName)) {
                if (forceUpdateNotification) {
                    Log.suppressLogging2(LOG_TAG, "Notification force update. Cancel");
                    cancelNotification(context);
                }
                if (SearchLibInternalCommon.isWidgetSupported()) {
                    final String barPackage = context.getApplicationContext().getPackageName();
                    // The broadcast is limited to this app's own package and uses the action
                    // "<package>.NOTIFICATION_UPDATE".
                    context.sendBroadcast(new Intent(barPackage + ".NOTIFICATION_UPDATE").setPackage(barPackage));
                }
                try {
                    Log.suppressLogging2(LOG_TAG, context.getPackageName() + " SHOW notification");

                    informersUpdater.resetCache(context);
                    showNotification(context, createNotification(context), tag, 19810816);
                } catch (Exception e) {
                    SearchLibInternalCommon.getMetricaLogger().reportError("Can't show notification", e);
                }
                SearchLibInternalCommon.resetSearchLib();
            } else {
                Log.suppressLogging2(LOG_TAG, "Notification is not needed. Cancel");
                cancelNotification(context);
            }
        } catch (InterruptedException e) {
            SearchLibInternalCommon.logException(e);
        }
    }
}
