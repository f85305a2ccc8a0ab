/*
 * Two Builder implementations behind one interface, both placing notifications in group
 * "searchlib_group". BuilderO, for Android O and up, wraps a Notification.Builder bound to
 * "searchlib_channel" and creates that channel in build. BuilderPreO wraps
 * NotificationCompat.Builder and turns the lockscreen and priority flags into priority and
 * visibility at build time. Part of the lockscreen and priority setup is therefore applied only in
 * build, which must be called after the setters.
 */
package ru.yandex.searchlib.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import ru.yandex.searchlib.common.R;

/**
 * Helper to create Notification for SearchLib.
 */
public final class SearchLibNotification {

    public interface Builder {

        Builder setSmallIcon(int resId);

        Builder setWhen(long when);

        Builder setContentIntent(PendingIntent intent);

        Builder setContentViews(RemoteViews views);

        Builder setLockscreenVisible(boolean visible);

        Builder setOngoing(boolean ongoing);

        Builder setHighPriority(boolean highPriority);

        Notification build();

    }

    @TargetApi(Build.VERSION_CODES.O)
    static final class BuilderO implements Builder {

        private final Context context;

        private final Notification.Builder builder;

        /**
         * Defaults differ: if never set, BuilderO yields a channel with public lockscreen
         * visibility, while BuilderPreO yields minimum priority and private visibility.
         */
        private boolean lockscreenVisible = true;
        private boolean highPriority = false;

        BuilderO(@NonNull final Context context) {
            // This id must equal the channel id created in build.
            this.builder = new Notification.Builder(context, "searchlib_channel");
            // The application context is kept for strings and NotificationManager in build.
            this.context = context.getApplicationContext();
            this.builder.setGroup("searchlib_group");
        }

        @Override
        public final Notification build() {
            final String appName = context.getString(R.string.searchlib_notification_channel_name);
            final String channelDescription = context.getString(R.string.searchlib_notification_channel_description);
            // highPriority true gives IMPORTANCE_MIN, and false gives IMPORTANCE_LOW.
            final int importance = highPriority ? NotificationManager.IMPORTANCE_MIN
                    : NotificationManager.IMPORTANCE_LOW;
            final NotificationChannel channel = new NotificationChannel("searchlib_channel",
                    appName,
                    importance);
            channel.setDescription(channelDescription);
            channel.setLockscreenVisibility(lockscreenVisible
                    ? Notification.VISIBILITY_PUBLIC
                    : Notification.VISIBILITY_SECRET);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            channel.setBypassDnd(false);
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created on every build, before the notification is built, so it
            // exists when the notification is posted.
            notificationManager.createNotificationChannel(channel);
            // The channel name string also serves as the content title.
            builder.setContentTitle(appName);
            return builder.build();
        }

        @Override
        public final Builder setSmallIcon(final int resId) {
            builder.setSmallIcon(resId);
            return this;
        }

        @Override
        public final Builder setWhen(final long when) {
            builder.setWhen(when);
            return this;
        }

        @Override
        public final Builder setContentIntent(final PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        @Override
        public final Builder setContentViews(final RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        @Override
        public final Builder setLockscreenVisible(final boolean visible) {
            // Hiding also sets PRIORITY_MIN on the builder; on O and up the platform uses channel
            // importance rather than this priority.
            if (visible) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                builder.setVisibility(Notification.VISIBILITY_SECRET)
                        .setPriority(Notification.PRIORITY_MIN);
            }
            lockscreenVisible = visible;
            return this;
        }

        @Override
        public final Builder setOngoing(final boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        @Override
        public final Builder setHighPriority(final boolean highPriority) {
            this.highPriority = highPriority;
            return this;
        }

    }

    static final class BuilderPreO implements Builder {

        private final NotificationCompat.Builder compatBuilder;

        private boolean lockscreenVisible = false;
        private boolean highPriority = false;

        BuilderPreO(@NonNull final Context context) {
            compatBuilder = new NotificationCompat.Builder(context);
            // Grouping is applied only on API 24 and up.
            setGroup("searchlib_group");
        }

        private void setGroup(String groupKey) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                compatBuilder.setGroup(groupKey);
            }
        }

        @Override
        public final Notification build() {
            // Either highPriority true or lockscreenVisible false gives MIN and PRIVATE; only
            // lockscreenVisible true with highPriority false gives DEFAULT and PUBLIC.
            if (highPriority || !lockscreenVisible) {
                compatBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
                        .setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            } else {
                compatBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
            return compatBuilder.build();
        }

        @Override
        public final Builder setSmallIcon(final int resId) {
            compatBuilder.setSmallIcon(resId);
            return this;
        }

        @Override
        public final Builder setWhen(final long when) {
            compatBuilder.setWhen(when);
            return this;
        }

        @Override
        public final Builder setContentIntent(final PendingIntent intent) {
            compatBuilder.setContentIntent(intent);
            return this;
        }

        @Override
        public final Builder setContentViews(final RemoteViews views) {
            compatBuilder.setContent(views);
            return this;
        }

        @Override
        public final Builder setLockscreenVisible(final boolean visible) {
            lockscreenVisible = visible;
            return this;
        }

        @Override
        public final Builder setOngoing(final boolean ongoing) {
            compatBuilder.setOngoing(ongoing);
            return this;
        }

        @Override
        public final Builder setHighPriority(final boolean highPriority) {
            this.highPriority = highPriority;
            return this;
        }

    }

}
