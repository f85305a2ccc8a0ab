/*
 * Turns events from background work into feedback for the user: system notifications, toasts and
 * analytics events. Each @Subscribe handler reacts to one event type. Most handlers build text
 * from string resources and pass it to the notification presenter. Two handlers first query trash
 * or operations storage on an AsyncTask worker thread and act on the result in onPostExecute.
 * Toasts are posted through a main-looper Handler, and the suppressed-id set, changed by
 * suppressNotification and unsuppressNotification, is read only before the failed-trash-operations
 * check.
 */
package ru.yandex.blackwolf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.common.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.cleanup.command.StopCleanupCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.photoslice.ContinueBgPreviewLoadCommandRequest;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.trash.TrashCursor;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.UiTools;

@Singleton
public class BackgroundActivityPresenter implements Subscriber2 {
    private final Context context;
    private final OperationsDatabase operationsDatabase;
    private final TrashRepository trashDatabase;
    /**
     * Turns command requests into PendingIntents that notification actions fire, such as stopping
     * cleanup or continuing the preview load.
     */
    private final CommandScheduler intentFactory;
    private final NotificationPresenter notifier;
    private final NotificationBuilderFactory notificationFactory;
    /**
     * Supplies the activity intents that notifications open: settings, cleanup, root fragment and
     * main fragment.
     */
    private final NavigationIntents eventBus;
    private final AnalyticsAgent statsLogger;

    private final Handler mainHandler;
    /**
     * Ids that callers have asked to hide. Only TRASH_OPERATIONS_FAILED is ever looked up here, in
     * the CancelPressed handler.
     */
    private final Set<NotificationId> hiddenNotifications = new HashSet<>();
    /**
     * Built lazily by getCancelAction and kept for the presenter's lifetime.
     */
    private NotificationCompat.Action cancelAction;

    @Inject
    public BackgroundActivityPresenter(Context context, OperationsDatabase operationsDatabase,
                                       TrashRepository trashDatabase, CommandScheduler intentFactory,
                                       NotificationPresenter notifier, NotificationBuilderFactory notificationFactory,
                                       NavigationIntents eventBus, EventRegistrar eventRegistrar,
                                       AnalyticsAgent statsLogger) {
        this.context = context;
        this.operationsDatabase = operationsDatabase;
        this.trashDatabase = trashDatabase;
        this.intentFactory = intentFactory;
        this.notifier = notifier;
        this.notificationFactory = notificationFactory;
        this.eventBus = eventBus;
        this.statsLogger = statsLogger;

        // Registers this instance so that its @Subscribe handlers start receiving events.
        eventRegistrar.register(this);
        // Bound to the main looper so that postToast can move toast display off whatever thread
        // delivered the event.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the stop-cleanup action on the first progress update and returns the same Action,
     * with its PendingIntent for StopCleanupCommandRequest(true), on every later update.
     */
    private NotificationCompat.Action getCancelAction() {
        if (cancelAction == null) {
            PendingIntent cancel = intentFactory.createPendingIntent(new StopCleanupCommandRequest(true));
            String label = context.getString(R.string.cleanup_progress_cancel);
            cancelAction = new NotificationCompat.Action(0, label, cancel);
        }

        return cancelAction;
    }

    @Subscribe
    public void on(Events.TextCleared event) {
        // The event text is the trash path to look up. The task picks the directory or file
        // "delete completed" message from the stored entry's type.
        new LoadTrashItemNameTask(R.string.trash_delete_dir_completed, R.string.trash_delete_file_completed)
                .execute(event.getText());
    }

    @Subscribe
    public void on(Events.ConnectionLost event) {
        // NEW_AUTOUPLOADS_DIR is the id postNotification uses, so this removes whichever
        // new-directory notification was shown last.
        notifier.cancel(NotificationId.NEW_AUTOUPLOADS_DIR);
    }

    @Subscribe
    public void on(Events.Filtered event) {
        showToastFromResource(R.string.error_forbidden);
    }

    @Subscribe
    public void on(Events.CancelPressed event) {
        // The suppression check happens before the query starts, so an id suppressed while the
        // task is running does not stop that notification.
        if (!hiddenNotifications.contains(NotificationId.TRASH_OPERATIONS_FAILED)) {
            new LoadFailedOperationsTask().execute();
        }
    }

    @Subscribe
    public void on(Events.Connected event) {
        Intent intent = eventBus.openSettings().putExtra("SCROLL_TO_PHOTOSLICE_SYNC", true);
        // Uses the notification id as the request code, which keeps this PendingIntent apart from
        // the trash-failure one. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
        // intent.
        PendingIntent settings = PendingIntent.getActivity(context, NotificationId.PHOTOSLICE_TRAFFIC.getId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent continueLoad = intentFactory.createPendingIntent(new ContinueBgPreviewLoadCommandRequest());
        String title = context.getString(R.string.photoslice_traffic_notification_msg);
        String continueTitle = context.getString(R.string.photoslice_traffic_notification_continue);
        String settingsTitle = context.getString(R.string.photoslice_traffic_notification_settings);
        String topic = context.getString(R.string.previews_traffic_notification_title);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Priority 1 is PRIORITY_HIGH and visibility 1 is VISIBILITY_PUBLIC. A tap on the body and
        // the settings action both fire the same settings PendingIntent.
        builder.setSmallIcon(R.drawable.notification_ufo)
               .setColor(context.getResources().getColor(R.color.notification_icon_bg))
               .setAutoCancel(true)
               .setContentText((CharSequence) title)
               .setPriority(1)
               .setVisibility(1)
               .setContentTitle((CharSequence) topic)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
               .addAction(0, continueTitle, continueLoad)
               .addAction(0, settingsTitle, settings)
               .setContentIntent(settings);

        notifier.show(NotificationId.PHOTOSLICE_TRAFFIC, builder);
    }

    @Subscribe
    public void on(Events.TextSubmitted event) {
        // Same lookup as TextCleared, but with the restore-completed messages.
        new LoadTrashItemNameTask(R.string.trash_restore_dir_completed, R.string.trash_restore_file_completed)
                .execute(event.getText());
    }

    @Subscribe
    public void on(Events.ModelLoaded event) {
        // Both new-directory handlers post under one id, so a later notification replaces an
        // earlier one.
        postNotification(notificationFactory.buildNewDirNotification(event.getModel()));
    }

    @Subscribe
    public void on(Events.LogoutCompleted event) {
        postNotification(notificationFactory.buildNewDirsNotification());
    }

    @Subscribe
    public void on(Events.Dismissed event) {
        showToastFromResource(R.string.error_operation_failed);
    }

    @Subscribe
    public void on(Events.TimedToggle event) {
        String topic;
        String message;
        // The event's time value is used as a byte count of freed space. A positive value gives a
        // success title that includes the human-readable size. Zero or a negative value gives an
        // error title, and isEnabled chooses the network-error or generic message.
        long bytes = event.getTime();
        if (bytes > 0) {
            String size = UiTools.getHumanSize(context, bytes);
            topic = context.getString(R.string.cleanup_notification_result_title, size);
            message = context.getString(R.string.cleanup_notification_result_msg);
        } else {
            topic = context.getString(R.string.cleanup_notification_error_title);
            if (event.isEnabled()) {
                message = context.getString(R.string.cleanup_notification_network_error_msg);
            } else {
                message = context.getString(R.string.cleanup_notification_generic_error_msg);
            }
        }
        // Buckets the freed size for analytics. For example, 400 MB fails the "< 300" test and
        // passes "< 500", so it goes to "300-500". Non-positive sizes go to "0" and also report
        // "error" when isEnabled is true, or "no_files" when it is false.
        long megabytes = ByteUnit.BYTES.toMB(bytes);
        String groupShow;
        String groupClick;
        if (bytes <= 0) {
            groupShow = "clean_local_gallery_notification_end/show/0";
            groupClick = "clean_local_gallery_notification_end/click/0";
            if (event.isEnabled()) statsLogger.reportEvent("clean_local_gallery_notification_error/error");
            else statsLogger.reportEvent("clean_local_gallery_notification_error/no_files");
        } else if (megabytes < 300) {
            groupShow = "clean_local_gallery_notification_end/show/0-300";
            groupClick = "clean_local_gallery_notification_end/click/0-300";
        } else if (megabytes < 500) {
            groupShow = "clean_local_gallery_notification_end/show/300-500";
            groupClick = "clean_local_gallery_notification_end/click/300-500";
        } else if (megabytes < 1000) {
            groupShow = "clean_local_gallery_notification_end/show/500-1000";
            groupClick = "clean_local_gallery_notification_end/click/500-1000";
        } else {
            groupShow = "clean_local_gallery_notification_end/show/1000+";
            groupClick = "clean_local_gallery_notification_end/click/1000+";
        }
        statsLogger.reportEvent(groupShow);
        Intent intent = eventBus.openCleanup();
        // Attaches the click event name to the intent the notification opens. Only the "show"
        // event is reported at this point.
        AnalyticsAgent.addKey(intent, groupClick);
        // The result, promo, permission and progress notifications all use the CLEANUP id.
        notifier.showWithText(NotificationId.CLEANUP, topic, message, intent);
    }

    @Subscribe
    public void on(Events.SelectionChanged event) {
        // Reports a stop event only when the event is selected; otherwise nothing happens.
        if (event.isSelected()) {
            statsLogger.reportEvent("clean_local_gallery_notification_process/show/stop");
        }
    }

    @Subscribe
    public void on(Events.Refreshed event) {
        // Tapping this permission prompt opens the root fragment, and no analytics key is
        // attached.
        notifier.showWithText(NotificationId.CLEANUP,
                context.getString(R.string.cleanup_notification_title),
                context.getString(R.string.cleanup_grant_permisson_message),
                eventBus.openRootFragment());
    }

    @Subscribe
    public void on(Events.TimeChanged event) {
        // The promo title embeds the size formatted from the event's time value, read as bytes.
        String topic = context.getString(R.string.cleanup_notification_promo,
                UiTools.getHumanSize(context, event.getTime()));
        String message = context.getString(R.string.cleanup_notification_promo_msg);
        long megabytes = ByteUnit.BYTES.toMB(event.getTime());
        String groupShow;
        String groupClick;
        // There is no bucket below 300 MB. Anything under 500 MB, including 100 MB, is reported as
        // "300-500", 700 MB as "500-1000", and 1500 MB as "1000+".
        if (megabytes < 500) {
            groupShow = "clean_local_gallery_notification_promo/show/300-500";
            groupClick = "clean_local_gallery_notification_promo/click/300-500";
        } else if (megabytes < 1000) {
            groupShow = "clean_local_gallery_notification_promo/show/500-1000";
            groupClick = "clean_local_gallery_notification_promo/click/500-1000";
        } else {
            groupShow = "clean_local_gallery_notification_promo/show/1000+";
            groupClick = "clean_local_gallery_notification_promo/click/1000+";
        }
        Intent intent = eventBus.openCleanup();
        AnalyticsAgent.addKey(intent, groupClick);
        notifier.showWithText(NotificationId.CLEANUP, topic, message, intent);
        statsLogger.reportEvent(groupShow);
    }

    @Subscribe
    public void on(Events.ErrorDismissed event) {
        statsLogger.reportEvent("clean_local_gallery_notification_process/show/start");
    }

    @Subscribe
    public void on(Events.PositionChanged event) {
        // Passes the event's index and count to showProgress as the current position and the
        // total.
        int progress = event.getIndex();
        int total = event.getCount();
        Intent intent = eventBus.openRootFragment();
        AnalyticsAgent.addKey(intent, "clean_local_gallery_notification_process/show/click");
        // Each update reuses the one cached cancel action, so every progress notification offers
        // the same stop command.
        notifier.showProgress(NotificationId.CLEANUP,
                context.getString(R.string.cleanup_notification_in_progress),
                progress, total, getCancelAction(), intent, true);
    }

    @Subscribe
    public void on(Events.Saved event) {
        showToastFromResource(R.string.trash_clear_completed);
    }

    private void showToastFromResource(int resId) {
        // Every resource-based toast goes through this helper, so all of them are long. Only the
        // trash lookup results use short toasts.
        showLongToast(context.getString(resId));
    }

    private void postNotification(NotificationCompat.Builder notification) {
        notifier.show(NotificationId.NEW_AUTOUPLOADS_DIR, notification);
    }

    private void showShortToast(String message) {
        postToast(message, Toast.LENGTH_SHORT);
    }

    private void showLongToast(String message) {
        postToast(message, Toast.LENGTH_LONG);
    }

    private void postToast(final String message, final int length) {
        // Toast.makeText needs a Looper thread. Posting to the main handler lets handlers called
        // on worker threads still show toasts.
        mainHandler.post(() -> showToastNow(message, length));
    }

    private void showToastNow(String message, int length) {
        Toast toast = Toast.makeText(context, message, length);
        toast.show();
    }

    private void notifyTrashOperationsFailed(boolean deleteFailed, boolean restoreFailed) {
        NotificationCompat.Builder builder = buildTrashFailedNotification(deleteFailed, restoreFailed);
        notifier.show(NotificationId.TRASH_OPERATIONS_FAILED, builder);
    }

    /**
     * Builds the notification posted when trash operations have failed. Tapping it opens the main
     * screen.
     */
    private NotificationCompat.Builder buildTrashFailedNotification(boolean deleteFailed, boolean restoreFailed) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        int resId = trashFailedMessageRes(deleteFailed, restoreFailed);
        String title = context.getString(resId);
        builder.setSmallIcon(R.drawable.notification_ufo_error)
               .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.notification_icon_bg))
               .setAutoCancel(true)
               .setContentText((CharSequence) title)
               .setContentTitle((CharSequence) context.getString(R.string.app_name));
        // The request code is the TRASH_OPERATIONS_FAILED id, so this PendingIntent does not
        // collide with the traffic notification's.
        PendingIntent failedOperations = PendingIntent.getActivity(context, NotificationId.TRASH_OPERATIONS_FAILED.getId(),
                eventBus.openMainFragment(5), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(failedOperations);
        return builder;
    }

    /**
     * Picks the message for the combination of failures. Both flags give the "both" message and
     * delete alone gives the delete message. Every other case, including neither flag, gives the
     * restore message, but the caller only calls this when at least one flag is true.
     */
    private int trashFailedMessageRes(boolean deleteFailed, boolean restoreFailed) {
        if (deleteFailed && restoreFailed) {
            return R.string.trash_failed_both_notification;
        } else if (deleteFailed) {
            return R.string.trash_failed_delete_notification;
        }
        return R.string.trash_failed_restore_notification;
    }

    /**
     * Looks up a trash entry's display name by path off the main thread. successResId is used for
     * directories and failureResId for files: the Boolean in the result is the entry's isDirectory
     * flag.
     */
    private class LoadTrashItemNameTask extends AsyncTask<String, Void, Pair<String, Boolean>> {
        private final int successResId;
        private final int failureResId;

        private LoadTrashItemNameTask(int successResId, int failureResId) {
            this.successResId = successResId;
            this.failureResId = failureResId;
        }

        @Override
        protected Pair<String, Boolean> doInBackground(String... params) {
            String name = null;
            boolean success = false;
            // Only the first row of the result is read, and the cursor is closed once it has been
            // read.
            TrashCursor cursor = trashDatabase.queryByPath(params[0]);

            if (cursor.moveToFirst()) {
                name = cursor.getDisplayName();
                success = cursor.isDirectory();
            }
            cursor.close();

            // Returns null when no row matched or the name was null, and onPostExecute then shows
            // no toast.
            return name != null ? new Pair<>(name, success) : null;
        }

        @Override
        protected void onPostExecute(Pair<String, Boolean> result) {
            if (result != null) {
                // The chosen resource is formatted with the display name, for example a directory
                // name placed into the delete-directory message.
                int message = result.second ? successResId : failureResId;
                showShortToast(context.getString(message, result.first));
            }
        }
    }

    /**
     * Queries the operations storage for failed deletes or clears and for failed restores on a
     * worker thread. It posts the combined notification on the main thread.
     */
    private class LoadFailedOperationsTask extends AsyncTask<Void, Void, Pair<Boolean, Boolean>> {

        @Override
        protected Pair<Boolean, Boolean> doInBackground(Void... params) {
            boolean deleteFailed = operationsDatabase.hasFailedDeleteOrClear();
            boolean restoreFailed = operationsDatabase.hasFailedRestore();

            return new Pair<>(deleteFailed, restoreFailed);
        }

        @Override
        protected void onPostExecute(Pair<Boolean, Boolean> result) {
            // Posts the notification only when at least one kind of operation failed. When neither
            // failed, any earlier notification is left as it is.
            if (result.first || result.second) {
                notifyTrashOperationsFailed(result.first, result.second);
            }
        }
    }

    public void suppressNotification(NotificationId notification) {
        // Adding an id twice has no extra effect because the ids are kept in a set. It stays
        // hidden until unsuppressNotification removes it.
        hiddenNotifications.add(notification);
    }

    public void unsuppressNotification(NotificationId notification) {
        hiddenNotifications.remove(notification);
    }
}
