/*
 * Creates one notification channel per NotificationType for the current account, with a localized
 * title from resources and an importance taken from the injected
 * SharedPreferencesNotificationChecker. A type that the checker reports as enabled gets
 * IMPORTANCE_DEFAULT; any other type gets IMPORTANCE_NONE, so the user sees its channel as
 * switched off. Four types are also made silent, with no sound and no vibration, before each
 * channel is passed to NotificationManager.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Resources;

import javax.inject.Inject;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.notifications.NotificationType;
import ru.yandex.blackwolf.notifications.SharedPreferencesNotificationChecker;
import ru.yandex.blackwolf.service.Command;

public class RecreateNotificationChannelsCommand implements Command<RecreateNotificationChannelsCommandRequest> {

    private final Resources resources;
    private final NotificationManager notificationManager;
    private final SharedPreferencesNotificationChecker notificationChecker;
    private final Credentials2 credentials;

    @Inject
    public RecreateNotificationChannelsCommand(Resources resources,
                                               NotificationManager notificationManager,
                                               SharedPreferencesNotificationChecker notificationChecker,
                                               Credentials2 credentials) {
        this.resources = resources;
        this.notificationManager = notificationManager;
        this.notificationChecker = notificationChecker;
        this.credentials = credentials;
    }

    @Override
    public void execute(RecreateNotificationChannelsCommandRequest request) {
        for (NotificationType type : NotificationType.values()) {
            // The account name is read on each pass, so every type's id uses the same Credentials2
            // state that ChannelEnabledChecker and DeleteNotificationChannelsCommand rely on.
            String channelId = type.getChannelId(credentials.getAccountName());
            String channelName = resources.getString(getTitleResId(type));
            // Maps the stored on/off state to an importance. For example, a type reported as
            // disabled produces IMPORTANCE_NONE, which ChannelEnabledChecker then reads back as
            // disabled.
            int importance = notificationChecker.isEnabled(type)
                    ? NotificationManager.IMPORTANCE_DEFAULT
                    : NotificationManager.IMPORTANCE_NONE;
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelName,
                    importance
            );
            // The four cases share one call. AUTOUPLOAD, NEW_AUTOUPLOAD_DIRS, PHOTO_SELECTION and
            // UNKNOWN_SHORT_MESSAGE, like any type not listed, have no matching case and no
            // default, so they keep the channel's default sound and vibration.
            switch (type) {
                case AUDIO_PLAYER:
                case CLEANUP:
                case DEFAULT:
                case UPLOAD:
                    silenceChannel(channel);
            }
            // The channel is registered only after importance and silencing are set, because all
            // of its settings are taken from the object passed here.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Passing null for both the sound URI and the audio attributes turns sound off; vibration is
     * turned off separately.
     */
    private void silenceChannel(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }

    /**
     * Maps a type to its channel title string. DEFAULT and any unlisted type fall to the default
     * branch. Every branch assigns resId, so the initial 0 is never returned.
     */
    private static int getTitleResId(NotificationType type) {
        int resId = 0;
        switch (type) {
            case AUDIO_PLAYER:
                resId = R.string.settings_notifications_audio_player;
                break;
            case CLEANUP:
                resId = R.string.settings_notifications_short_messages_cleanup;
                break;
            case UPLOAD:
                resId = R.string.settings_notifications_short_messages_upload;
                break;
            case AUTOUPLOAD:
                resId = R.string.settings_notifications_short_messages_autoupload;
                break;
            case NEW_AUTOUPLOAD_DIRS:
                resId = R.string.settings_notifications_new_autoupload_dirs;
                break;
            case PHOTO_SELECTION:
                resId = R.string.settings_notifications_short_messages_photo_selection;
                break;
            case UNKNOWN_SHORT_MESSAGE:
                resId = R.string.settings_notifications_short_messages_unknown;
                break;
            default:
                resId = R.string.settings_notifications_default;
                break;
        }
        return resId;
    }
}
