/*
 * Shows the unlimited-photos campaign notification when a short message arrives and the
 * postponement setting says it is due. Whether photo upload is already enabled in the promo
 * settings chooses the body text, the button label and the analytics keys attached to the button.
 * The content tap and the button both open the same screen from the navigation intents, each
 * tagged with its own analytics keys, and dismissal is routed to the interaction receiver under
 * the PHOTOUNLIM id. show() displays the notification without the due check that handle() makes.
 */
package ru.yandex.blackwolf.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class UnlimitedCampaignStartMessageHandler implements ShortMessageHandler {
    private final Context context;
    private final UserSettings settings;
    private final NavigationIntents intentFactory;
    private final NotificationPresenter notificationManager;
    private final AnalyticsAgent analytics;
    /**
     * Passed to isSyncDue in handle() to decide if the notification may appear now.
     */
    private final Postponer photounlimSetting;

    @Inject
    protected UnlimitedCampaignStartMessageHandler(Context context,
                                                   UserSettings settings,
                                                   NavigationIntents intentFactory,
                                                   NotificationPresenter notificationManager,
                                                   AnalyticsAgent analytics,
                                                   Postponer photounlimSetting) {
        this.intentFactory = intentFactory;
        this.context = context;
        this.settings = settings;
        this.notificationManager = notificationManager;
        this.analytics = analytics;
        this.photounlimSetting = photounlimSetting;
    }

    /**
     * Every pending intent here uses request code 0 with FLAG_UPDATE_CURRENT, so two Intents that
     * are equal under Intent.filterEquals share one PendingIntent and the later extras replace the
     * earlier ones.
     */
    private PendingIntent getActivityPendingIntent(final Intent active) {
        return PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds only the action button that showNotification() attaches; onlyActivateAction picks
     * both its label and its tracking keys.
     */
    private NotificationCompat.Action buildNotification(boolean onlyActivateAction) {
        int actionBtnTextId = onlyActivateAction ? R.string.campaign_unlim_push_only_activate_btn_text
                : R.string.campaign_unlim_push_btn_text;
        // toUpperCase() with no argument uses the device's default locale.
        final String actionText = context.getString(actionBtnTextId).toUpperCase();
        // The boolean extra and the action string set the button's intent apart from the plain
        // content intent, which opens the same screen without them.
        final Intent active = intentFactory.openFragmentTwo()
                .putExtra("enable_photoinlim", true)
                .setAction("ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommand.ENABLE_PHOTOUNLIM");
        // With photo upload already on, only the button_tapped key is attached; otherwise a second
        // autoupload key is added, so one tap records one or two keys.
        final String[] trackingPath = onlyActivateAction
                ? new String[]{"unlimited_photos/notification_start/button_tapped"}
                : new String[]{"unlimited_photos/notification_start/button_tapped", "unlimited_photos/autoupload_on_any_way/button_notification_start"};
        AnalyticsAgent.addKeys(active, trackingPath);
        final PendingIntent activePendingIntent = getActivityPendingIntent(active);

        return new NotificationCompat.Action(R.drawable.empty_drawable, actionText, activePendingIntent);
    }

    public void show() {
        showNotification();
    }

    private void showNotification() {

        // The same flag sets the body text here and the button inside buildNotification(), so text
        // and button always match.
        boolean onlyActivateAction = settings.getPromoSettings().isPhotoUploadEnabled();
        int contentTextId = onlyActivateAction ? R.string.campaign_unlim_push_only_activate_text
                : R.string.campaign_unlim_push_text;

        // A separate intent from the button's, carrying only the tapped key, so a content tap and
        // a button tap are reported apart.
        final Intent active = intentFactory.openFragmentTwo();
        AnalyticsAgent.addKey(active, "unlimited_photos/notification_start/tapped");
        // Auto-cancel removes the notification once its content intent is tapped; the delete
        // intent covers a swipe-away.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_ufo)
                .setContentTitle((CharSequence) context.getString(R.string.campaign_unlim_push_title))
                .setContentText((CharSequence) context.getString(contentTextId))
                .setContentIntent(getActivityPendingIntent(active))
                .setAutoCancel(true)
                .setDefaults(3)
                .addAction(buildNotification(onlyActivateAction))
                .setPriority(2)
                .setDeleteIntent(createDismissIntent());
        // The notification and its dismiss intent share the PHOTOUNLIM id, so both refer to the
        // same notification.
        notificationManager.show(NotificationId.PHOTOUNLIM, builder);
        // Reported after posting, so the shown event is sent only if posting returned normally.
        analytics.reportEvent("unlimited_photos/notification_start/showed");
    }

    private PendingIntent createDismissIntent() {
        return NotificationInteractionReceiver.createDeletedIntent(context, NotificationId.PHOTOUNLIM);
    }

    @Override
    public void handle(Bundle data) {
        // Only the postponement setting decides; the bundle itself is never read.
        final boolean shouldBeShown = settings.isSyncDue(photounlimSetting);
        if (shouldBeShown) {
            showNotification();
        } else if (DebugFlags.DEBUG) {
            AppLog.verbose("UnlimCampaignStartMessageHandler", "canShowPhotounlimPush() == false");
        }
    }
}
