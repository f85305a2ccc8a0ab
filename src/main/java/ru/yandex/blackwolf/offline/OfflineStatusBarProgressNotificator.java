/*
 * Shows offline sync progress as two status bar notifications, one for folders and one for files,
 * plus a separate alert when a folder does not fit in storage. notifyProgress records a pending
 * path in the folder or file ProgressNotificationState and redraws. refresh reloads both states
 * from the marked-item queries in offlineProvider, redraws, and resets everything once both states
 * report all items matched. A notification is posted again only when its text differs from the
 * last text shown. The synchronized methods share the two states and the two per-cycle analytics
 * flags.
 */
package ru.yandex.blackwolf.offline;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.util.FilePath;

public class OfflineStatusBarProgressNotificator implements OfflineProgressListener {
    private final Context context;
    private final DiskDatabase offlineProvider;
    private final NotificationPresenter notificationManager;
    private final NavigationIntents intentFactory;
    private final AnalyticsAgent statsReporter;
    private final ProgressNotificationState dirNotification;
    private final ProgressNotificationState fileNotification;
    /**
     * Set by the first folder or file progress event, so each analytics event is reported once
     * until clear() resets the flags.
     */
    private boolean dirProgressShown;
    private boolean fileProgressShown;

    @Inject
    public OfflineStatusBarProgressNotificator(final Context context, final DiskDatabase offlineProvider, final NotificationPresenter notificationManager, final NavigationIntents intentFactory, final AnalyticsAgent statsReporter) {
        super();
        this.context = context;
        this.offlineProvider = offlineProvider;
        this.notificationManager = notificationManager;
        dirNotification = new ProgressNotificationState(context, OfflineNotificationMsgBuilder.dirs);
        fileNotification = new ProgressNotificationState(context, OfflineNotificationMsgBuilder.files);
        this.intentFactory = intentFactory;
        this.statsReporter = statsReporter;
    }

    /**
     * The notification id is also the PendingIntent request code, so the folder and file
     * notifications keep separate intents under FLAG_UPDATE_CURRENT. The tap opens the screen from
     * openFragmentFour with an analytics key.
     */
    private NotificationCompat.Builder buildProgressNotification(final NotificationId notificationId, final String message) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Context context = this.context;
        builder.setSmallIcon(R.drawable.notification_ufo)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_bg))
                .setAutoCancel(true)
                .setContentTitle((CharSequence) context.getString(R.string.notification_sync_offline_title))
                .setContentText((CharSequence) message)
                .setTicker(context.getString(R.string.notification_sync_offline_title));

        Intent openIntent = AnalyticsAgent.addKey(intentFactory.openFragmentFour(), progressTapAction(notificationId))
                .putExtra("offline_all_items_checked", false);

        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId.getId(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        return builder;
    }

    private String progressTapAction(NotificationId notificationId) {
        // Any id other than OFFLINE_DIR_PROGRESS maps to the file tap key.
        return notificationId == NotificationId.OFFLINE_DIR_PROGRESS ? "OFFLINE_DIR_PROGRESS_TAP" : "OFFLINE_FILE_PROGRESS_TAP";
    }

    /**
     * Empty status text posts nothing. The etag holds the last posted text, so the same text is
     * not posted again. Example: 'A' is posted, a second 'A' is skipped, then 'B' is posted and
     * becomes the new etag.
     */
    private void updateProgress(NotificationId notificationId, NotificationId tapAction, ProgressNotificationState state) {
        String updatedText = state.buildStatus();
        if (!TextUtils.isEmpty(updatedText)) {
            if (!updatedText.equals(state.getEtag())) {
                notificationManager.show(notificationId, buildProgressNotification(tapAction, updatedText));
                state.setEtag(updatedText);
            }
        }
    }

    private void updateProgressNotifications() {
        updateProgress(NotificationId.OFFLINE_DIR_PROGRESS, NotificationId.OFFLINE_DIR_PROGRESS, dirNotification);
        updateProgress(NotificationId.OFFLINE_FILE_PROGRESS, NotificationId.OFFLINE_FILE_PROGRESS, fileNotification);
    }

    /**
     * Each state is filtered against its own cursor: queryMarked for folders and queryMarkedFiles
     * for files.
     */
    private void loadProgress() {
        dirNotification.filterByCursor(offlineProvider.queryMarked());
        fileNotification.filterByCursor(offlineProvider.queryMarkedFiles());

    }

    private boolean isAllProgressDone() {
        return dirNotification.isAllMatched() && fileNotification.isAllMatched();
    }

    @Override
    public synchronized void refresh() {
        loadProgress();
        updateProgressNotifications();
        if (isAllProgressDone()) {
            clear();
        }
    }

    @Override
    public void notifyNotEnoughSpace(final String path, int remainingOfflineDirs) {
        FilePath tmpPath = new FilePath(path);
        String text;
        if (remainingOfflineDirs > 0) {
            Context context = this.context;
            text = context.getString(R.string.notification_not_enough_space_for_dirs_msg, tmpPath.getName());
        } else {
            Context context = this.context;
            text = context.getString(R.string.notification_not_enough_space_for_dir_msg, tmpPath.getName());
        }
        Context context = this.context;
        final String title = context.getString(R.string.notification_not_enough_space_for_dir_title);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_ufo_error)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_bg))
                .setAutoCancel(true)
                .setContentTitle((CharSequence) title)
                .setContentText((CharSequence) text);

        Intent intent = AnalyticsAgent.addKey(intentFactory.openFragmentFour(), "NOT_ENOUGH_SPACE_TAP")
                .putExtra("offline_all_items_checked", false)
                .putExtra("offline_dir_no_space", path);

        PendingIntent contentIntent = PendingIntent
                .getActivity(context, NotificationId.NOT_ENOUGH_SPACE.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        notificationManager.show(NotificationId.NOT_ENOUGH_SPACE, builder);
        statsReporter.report("NOT_ENOUGH_SPACE");
    }

    @Override
    public synchronized void notifyProgress(DiskFileItem item) {
        final String path = item.getPath();
        if (item.isDirectory()) {
            dirNotification.addPending(path);
            if (!dirProgressShown) {
                dirProgressShown = true;
                statsReporter.report("OFFLINE_DIR_PROGRESS");
            }
        } else {
            fileNotification.addPending(path);
            if (!fileProgressShown) {
                fileProgressShown = true;
                statsReporter.report("OFFLINE_FILE_PROGRESS");
            }
        }
        updateProgressNotifications();
    }

    @Override
    public synchronized void clear() {
        dirNotification.reset();
        fileNotification.reset();
        dirProgressShown = false;
        fileProgressShown = false;
    }
}
