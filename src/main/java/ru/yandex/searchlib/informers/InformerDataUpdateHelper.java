/*
 * Static helpers for the informer update flow: they filter informer ids by settings and announce
 * update start, success and cancellation. The announcements are broadcast intents limited to the
 * app's own package. Success and cancellation first refresh notifications when notifications are
 * enabled; start does not.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.notification.NotificationStarterHelper;
import ru.yandex.searchlib.util.CollectionUtils;

class InformerDataUpdateHelper {

    /**
     * Returns null, not an empty set, in three cases: null settings, null or empty ids, or no
     * enabled ids. For example, ids ["a","b"] with only "b" enabled give {"b"}. Callers must
     * handle null.
     */
    static Set<String> filterEnabledInformers(final InformersSettings settings, final Collection<String> informerIds) {
        final Set<String> resultInformerIds;
        if (settings == null || CollectionUtils.isEmpty(informerIds)) {
            resultInformerIds = null;
        } else {
            Set<String> enabledInformerIds = null;
            for (final String informerId : informerIds) {
                if (settings.isInformerEnabled(informerId)) {
                    if (enabledInformerIds == null) {
                        // The set is created only once the first enabled id is found, which is why
                        // having no enabled ids yields null.
                        enabledInformerIds = new HashSet<String>(informerIds.size());
                    }
                    enabledInformerIds.add(informerId);
                }
            }

            resultInformerIds = enabledInformerIds;
        }

        return resultInformerIds;
    }

    static void sendUpdateStarted(final Context context) {
        // setPackage confines delivery to receivers in this app.
        context.sendBroadcast(new Intent("ru.yandex.searchlib.informers.INFORMERS_UPDATE_STARTED")
                .setPackage(context.getPackageName()));
    }

    static void sendUpdated(final Context context) {
        // Notifications are refreshed before the broadcast goes out.
        updateNotifications(context);
        context.sendBroadcast(new Intent("ru.yandex.searchlib.informers.INFORMERS_UPDATED")
                .setPackage(context.getPackageName()));
    }

    static void sendUpdateCancelled(final Context context) {
        updateNotifications(context);
        context.sendBroadcast(new Intent("ru.yandex.searchlib.informers.INFORMERS_UPDATE_CANCELLED")
                .setPackage(context.getPackageName()));
    }

    /**
     * Starts a notification update only when notification preferences say notifications are
     * enabled.
     */
    private static void updateNotifications(final Context context) {
        if (SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled()) {
            NotificationStarterHelper.startUpdate(context);
        }
    }
}
