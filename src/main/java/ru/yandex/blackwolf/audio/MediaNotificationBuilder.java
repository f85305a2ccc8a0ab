/*
 * Builds the media playback notification. The constructor sets the icon, a default cover, a stop
 * action on dismiss, a tap intent that opens the playlist, public visibility and no timestamp.
 * setMediaSession attaches a MediaStyle bound to the session token, and setTrackTitle and
 * setActions fill in the content. setActions changes the pre-Lollipop cancel button only if
 * setMediaSession was called earlier.
 */
package ru.yandex.blackwolf.audio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.asyncbitmap.BitmapUtils;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Preconditions2;

class MediaNotificationBuilder extends NotificationCompat.Builder {
    private final NavigationIntents session;
    private androidx.media.app.NotificationCompat.MediaStyle mediaStyle;

    public MediaNotificationBuilder(Context context, NavigationIntents session) {
        super(context);
        this.session = session;

        PendingIntent contentIntent = createContentIntent(context, 100600);

        setSmallIcon(R.drawable.notification_ufo)
            .setLargeIcon(loadCover(context))
            .setDeleteIntent(MusicService.Action.STOP.pending(mContext))
            .setContentIntent(contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setShowWhen(false)
            .setWhen(0L);
    }

    /**
     * A tap reopens the last fragment, tagged with an analytics key, with open_playlist set.
     * FLAG_CANCEL_CURRENT replaces any pending intent that has the same request code, so the
     * extras are always current.
     */
    private PendingIntent createContentIntent(Context context, int requestCode) {
        Intent playlistIntent = AnalyticsAgent.addKey(session.openLastFragment(),
                "notification_audio_tapped")
                .putExtra("open_playlist", true);

        return PendingIntent.getActivity(context, requestCode, playlistIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public Bitmap loadCover(Context context) {
        // Fails fast if the default cover resource cannot be decoded.
        return Preconditions2.checkNotNull(BitmapUtils.getBitmapFromResource(context, R.drawable.default_cover_track));
    }

    public MediaNotificationBuilder setMediaSession(MediaSessionCompat.Token token) {
        // Compact view indices 0 to 2 refer to the first three actions passed to setActions.
        mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(token)
                .setShowActionsInCompactView(0, 1, 2)
                .setCancelButtonIntent(MusicService.Action.STOP.pending(mContext))
                .setShowCancelButton(true);
        setStyle(mediaStyle);

        return this;
    }

    public MediaNotificationBuilder setTrackTitle(AudioTrack2 track) {
        // A null track gives an empty title rather than a null one.
        setContentTitle(track != null ? track.getTitle() : "");

        return this;
    }

    public MediaNotificationBuilder setActions(MusicService.Action... actions) {
        List<NotificationCompat.Action> list = new ArrayList<>(actions.length);
        for (MusicService.Action action : actions) {
            list.add(action.forNotification(mContext));
        }
        
        // Earlier actions are replaced rather than appended, so one builder can be reused as the
        // playback state changes.
        mActions.clear();
        mActions.addAll(list);
        
        // On API 21+ the stop intent goes to the notification itself, below that to the media style
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setDeleteIntent(MusicService.Action.STOP.pending(mContext));
        } else if (mediaStyle != null) {
            mediaStyle.setCancelButtonIntent(MusicService.Action.STOP.pending(mContext));
        }

        return this;
    }
}
