/*
 * Builds and posts Android notifications for the active account, and records each show and cancel
 * with the analytics agent. Every public show path ends in show(), which drops the notification in
 * two cases: developer settings ask to skip notifications, or no account is active, since the
 * channel id comes from the active account. showWithImageUrl first loads a bitmap synchronously
 * through Glide and then delegates to showWithBitmap. showWithBitmap blanks the body text while a
 * PIN is enabled. showProgress builds a quiet progress notification with a percentage instead.
 * NotificationBuilderFactory assembles the actual builder.
 */
package ru.yandex.blackwolf.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.UiTools;

public class NotificationPresenter {

    private final Context context;
    private final NotificationManager notificationManager;
    private final NotificationBuilderFactory notificationBuilder;
    private final PinCodeHelper pinManager;
    private final DeveloperSettings devSettings;
    private final Diagnostics errorReporter;
    private final CredentialsManager credentialsManager;
    private final AnalyticsAgent statsTracker;

    @Inject
    public NotificationPresenter(Context context,
                                 NotificationManager notificationManager,
                                 DeveloperSettings devSettings,
                                 NotificationBuilderFactory notificationBuilder,
                                 PinCodeHelper pinManager,
                                 Diagnostics errorReporter,
                                 CredentialsManager credentialsManager,
                                 AnalyticsAgent statsTracker) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
        this.pinManager = pinManager;
        this.devSettings = devSettings;
        this.errorReporter = errorReporter;
        this.credentialsManager = credentialsManager;
        this.statsTracker = statsTracker;
    }

    /**
     * Non-progress notifications always pass true as the builder's final flag. That is the
     * position where showProgress passes its isVideoNotification argument.
     */
    private void buildAndShow(NotificationId notId, final String title, @Nullable Bitmap bitmap,
                              final Intent actionToStart, final Intent deleteIntent,
                              final String text) {
        NotificationCompat.Builder builder =
            notificationBuilder.buildNotificationWithBitmap(
                notId,
                title,
                bitmap,
                actionToStart,
                deleteIntent,
                text,
                true
            );
        show(notId, builder);
    }

    static boolean isValidImageUrl(String imageUrl) {
        return StringUtils2.isNotBlank(imageUrl) && HttpUrl.parse(imageUrl) != null;
    }

    /**
     * Blocks the calling thread until Glide delivers a square bitmap 64 dp on each side, so it
     * must run off the main thread. It returns null on interruption or a failed load, and the
     * caller then shows the notification without a picture.
     */
    private Bitmap loadAvatar(String avatarUrl) {
        try {
            int px = UiTools.dpToPx(context, 64.0F);
            RequestBuilder<Bitmap> loader =
                Glide.with(context).asBitmap()
                    .load(new BitmapRequest(avatarUrl));
            return loader.submit(px, px).get();
        } catch (InterruptedException | ExecutionException e) {
            AppLog.warning("NotificationPresenter", e);
            return null;
        }
    }

    /**
     * Returns null when no credentials are active, and show() uses that null to drop the
     * notification. Otherwise the channel id is derived from the type together with the active
     * account's name.
     */
    public String getChannelId(final NotificationType notificationType) {
        Credentials2 credentials = credentialsManager.getActiveCredentials();
        return credentials != null ? notificationType.getChannelId(credentials.getAccountName()) : null;
    }

    /**
     * Cancels by the integer id alone, with no tag. It tracks the event with the id's string form
     * even if nothing was showing.
     */
    public void cancel(final NotificationId notificationId) {
        notificationManager.cancel(notificationId.getId());
        statsTracker.track("notification/canceled/" + notificationId);
    }

    public void show(final NotificationId id, final NotificationCompat.Builder builder) {
        int notificationId = id.getId();
        // The skip check runs first, so a skipped notification is neither posted nor tracked. It
        // is logged only when debug flags are on.
        if (devSettings.isSkipNotifications()) {
            if (DebugFlags.enabled) {
                AppLog.verbose("NotificationPresenter", "notification " + notificationId + " skipped b/c of dev settings");
            }
        } else {
            String channelId = getChannelId(id.getNotificationType());
            if (channelId != null) {
                // The channel must be set before build() so the built Notification carries it; on
                // Android 8 and later a notification without a channel is not displayed.
                builder.setChannelId(channelId);
                notificationManager.notify(notificationId, builder.build());
                // Tracking follows notify, so the shown event excludes skipped and account-less
                // cases.
                statsTracker.track("notification/shown/" + id);
            } else if (DebugFlags.enabled) {
                AppLog.verbose("NotificationPresenter", "notification " + notificationId + " ignored b/c of no active account");
            }
        }
    }

    /**
     * @param maxRange  maximum value for progressbar
     * @param progress  progress
     * @param action    action to be shown, may be null
     * @param actionToStart intent started when the notification is tapped
     */
    public void showProgress(NotificationId notId, final String title,
                             int maxRange, int progress, @Nullable NotificationCompat.Action action,
                             final Intent actionToStart, boolean isVideoNotification) {
        // Float arithmetic keeps the fraction before scaling: progress 3 of maxRange 8 gives 37.5,
        // which the cast truncates to 37. If maxRange is 0, a positive progress gives infinity,
        // which casts to Integer.MAX_VALUE and is then clamped to 99. Zero progress gives NaN,
        // which casts to 0.
        int progressPercent = (int)(progress * 100.0F / maxRange);
        if (progressPercent > 100) {
            // progress above 100% is inconsistent, show 99% instead
            progressPercent = 99;
            // Only the percentage text is clamped; setProgress below still receives the raw
            // progress and maxRange.
            errorReporter.log("inconsistent cleanup progress");
        }
        String subText = progressPercent + "%";
        NotificationCompat.Builder builder =
            notificationBuilder.buildNotificationWithBitmap(
                notId,
                title,
                null,
                actionToStart,
                null,
                subText,
                isVideoNotification
            );
        // setDefaults(0) drops default sound, vibration and lights, and setWhen(0L) fixes the
        // timestamp. setOnlyAlertOnce(true) stops repeated updates under the same id from alerting
        // again, so frequent progress updates stay quiet.
        builder.setProgress(maxRange, progress, false)
               .setDefaults(0).setWhen(0L).setOnlyAlertOnce(true);
        if (action != null) {
            builder.addAction(action);
        }
        show(notId, builder);
    }

    public void showWithText(NotificationId notId, final String title,
                             final String text, final Intent intent) {
        showWithBitmap(notId, title, text, null, intent, null);
    }

    public void showWithBitmap(NotificationId notId, final String title, final String text,
                               @Nullable Bitmap bitmap, final Intent intent, final Intent deleteIntent) {
        // While a PIN is enabled, the body text becomes an empty string but the title is kept.
        // This covers every show path except showProgress, whose text is the percentage.
        String safeText = pinManager.isPinEnabled() ? "" : text;
        buildAndShow(notId, title, bitmap, intent, deleteIntent, safeText);
    }

    public void showWithImageUrl(NotificationId notId, final String title, final String text,
                                 final String mainImageUrl, final Intent intent,
                                 final Intent deleteIntent) {
        // A blank or unparseable URL skips loading. A failed load also yields null, and in both
        // cases the notification is shown without a bitmap.
        @Nullable
        Bitmap mainImageBitmap = isValidImageUrl(mainImageUrl) ? loadAvatar(mainImageUrl) : null;
        showWithBitmap(notId, title, text, mainImageBitmap, intent, deleteIntent);
    }
}
