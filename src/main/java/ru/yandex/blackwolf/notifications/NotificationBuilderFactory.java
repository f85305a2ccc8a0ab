/*
 * Builds NotificationCompat builders for push messages, new-folder autoupload prompts and upload
 * progress. Every builder starts from createBaseBuilder, which sets the icon, colour, ongoing flag
 * and default alerts. The public methods then add text, style, actions and PendingIntents.
 * New-folder builders send taps, deletes and button presses to NotificationInteractionReceiver.
 * Other builders open an activity through a PendingIntent keyed by the notification id.
 */
package ru.yandex.blackwolf.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import javax.inject.Inject;

import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.model.BucketAlbum;
import ru.yandex.blackwolf.upload.UploadData;
import ru.yandex.blackwolf.upload.UploadEvent;

public class NotificationBuilderFactory {
    private final Context context;
    private final Resources resources;

    @Inject
    public NotificationBuilderFactory(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * Returns null when there is no broadcast intent, so callers can pass the result straight to
     * setDeleteIntent. Every broadcast shares request code 0.
     */
    private PendingIntent createBroadcastPendingIntent(Intent broadcastIntent) {
        if (broadcastIntent != null) {
            return PendingIntent.getBroadcast(this.context, 0, broadcastIntent, 268435456);
        }
        return null;
    }

    /**
     * The request code is the notification's id, so notifications with different ids get separate
     * PendingIntents instead of sharing one.
     */
    private PendingIntent createActivityPendingIntent(NotificationId id, Intent targetIntent) {
        return PendingIntent.getActivity(this.context, id.getId(), targetIntent, 134217728);
    }

    /**
     * Passes keepActive true, so these prompts are ongoing.
     */
    private NotificationCompat.Builder buildNewDirsBaseNotification(String notificationMessage) {
        NotificationId id = NotificationId.NEW_AUTOUPLOADS_DIR;
        PendingIntent pendingIntent = NotificationInteractionReceiver.createTappedIntent(this.context, NotificationId.NEW_AUTOUPLOADS_DIR);
        return buildNotification(id, null, null, notificationMessage, true).setContentIntent(pendingIntent).setDeleteIntent(NotificationInteractionReceiver.createDeletedIntent(this.context, id));
    }

    private NotificationCompat.Builder createBaseBuilder(boolean isOngoing) {
        // Defaults 3 are sound and vibration; the next-to-last builder call sets ongoing from
        // isOngoing.
        return new NotificationCompat.Builder(this.context).setSmallIcon(R.drawable.notification_ufo).setColor(ResourcesCompat.getColor(this.resources, R.color.notification_icon_bg, null)).setOngoing(isOngoing).setDefaults(3);
    }

    /**
     * For autoupload-only uploads, item type 0, 1 or 2 picks the other, images or videos text. Any
     * mixed upload uses the general in-progress text.
     */
    private String getUploadStatusText(UploadData uploadData) {
        int stringId;
        if (uploadData.isOnlyAutoupload()) {
            switch (uploadData.getItemsType()) {
                case 0:
                    stringId = R.string.upload_notification_in_progress_autoupload_other;
                    break;
                case 1:
                    stringId = R.string.upload_notification_in_progress_autoupload_images;
                    break;
                case 2:
                    stringId = R.string.upload_notification_in_progress_autoupload_videos;
                    break;
                default:
                    stringId = 0;
                    break;
            }
        } else {
            stringId = R.string.upload_notification_in_progress;
        }
        return this.resources.getString(stringId);
    }

    public NotificationCompat.Builder buildNewDirsNotification() {
        String message = this.resources.getString(R.string.notification_message_several_new_dirs);
        String actionTitle = this.resources.getString(R.string.notification_action_autoupload_dir_settings);
        // Button code 2 carries no arguments, unlike the enable and disable buttons of the
        // single-folder notification.
        PendingIntent pendingIntent = NotificationInteractionReceiver.createButtonIntent(this.context, NotificationId.NEW_AUTOUPLOADS_DIR, 2, null);
        return buildNewDirsBaseNotification(message).addAction(0, actionTitle, pendingIntent);
    }

    public NotificationCompat.Builder buildNotification(NotificationId id, String title, Intent targetIntent, String body, boolean keepActive) {
        // The body is set both as content text and as big text, so the expanded notification shows
        // all of it.
        NotificationCompat.Builder builder = createBaseBuilder(keepActive).setContentText((CharSequence) body).setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        if (title != null) {
            builder.setContentTitle((CharSequence) title);
        }
        if (targetIntent != null) {
            builder.setContentIntent(createActivityPendingIntent(id, targetIntent));
        }
        return builder;
    }

    public NotificationCompat.Builder buildNotificationWithBitmap(NotificationId id, String title, Bitmap bitmap, Intent targetIntent, Intent broadcastIntent, String body, boolean keepActive) {
        // With a null broadcast intent the delete intent is null.
        return buildNotification(id, title, targetIntent, body, keepActive).setDeleteIntent(createBroadcastPendingIntent(broadcastIntent)).setLargeIcon(bitmap);
    }

    public NotificationCompat.Builder buildNewDirNotification(BucketAlbum newDirAlbum) {
        String newDirName = newDirAlbum.getName();
        String notificationText = this.resources.getString(R.string.notification_message_new_dir, new Object[]{newDirName});
        String actionLabelEnable = this.resources.getString(R.string.notification_action_enable_dir_autoupload);
        String actionLabelDisable = this.resources.getString(R.string.notification_action_disable_dir_autoupload);
        Bundle args = new Bundle();
        // The album id travels in the button arguments under "albumId". Codes 0 and 1 then tell
        // the receiver whether to enable or disable autoupload for that folder.
        args.putParcelable("albumId", newDirAlbum.getId());
        PendingIntent enablePendingIntent = NotificationInteractionReceiver.createButtonIntent(this.context, NotificationId.NEW_AUTOUPLOADS_DIR, 0, args);
        PendingIntent disablePendingIntent = NotificationInteractionReceiver.createButtonIntent(this.context, NotificationId.NEW_AUTOUPLOADS_DIR, 1, args);
        return buildNewDirsBaseNotification(notificationText).addAction(0, actionLabelEnable, enablePendingIntent).addAction(0, actionLabelDisable, disablePendingIntent);
    }

    public NotificationCompat.Builder buildUploadProgressNotification(UploadEvent event, Intent targetIntent) {
        UploadData uploadData = event.getData();
        String text = this.resources.getString(R.string.upload_notification_in_progress_content, new Object[]{event.getFilesUploaded()});
        // setDefaults(0) replaces the base defaults so progress updates make no sound. The bar
        // runs from the files uploaded to the total, for example 3 of 10, and the content text is
        // formatted with the same count, 3.
        return createBaseBuilder(false).setDefaults(0).setOnlyAlertOnce(true).setContentTitle((CharSequence) getUploadStatusText(uploadData)).setContentText((CharSequence) text).setProgress(uploadData.getTotalFiles(), event.getFilesUploaded(), false).setContentIntent(createActivityPendingIntent(NotificationId.UPLOAD_STATUS, targetIntent));
    }
}
