/*
 * Releases the MediaPlayer held inside an Android VideoView off the calling thread, reaching the
 * view's private mMediaPlayer field by reflection looked up once at class load. When that field is
 * absent, the lookup logs a warning and releaseMediaPlayerAsync does nothing.
 */
package ru.yandex.blackwolf.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.VideoView;

import java.lang.reflect.Field;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.util.AppExecutors;

public class VideoViewHack {
    private static final String TAG = "VideoViewHack";
    private static final Field mediaPlayerField;

    static {
        Field field = null;
        try {
            field = VideoView.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            AppLog.warning(TAG, "can not apply the hack");
        }
        mediaPlayerField = field;
    }

    private static void releasePlayer(MediaPlayer mediaPlayer, AudioManager audioManager) {
        try {
            // reset runs before release on the executor thread; any exception there is logged, not
            // passed to the caller.
            mediaPlayer.reset();
            mediaPlayer.release();
            audioManager.abandonAudioFocus(null);
            AppLog.verbose(TAG, "releaseMediaPlayerAsync finished");
        } catch (Exception e) {
            AppLog.warning(TAG, "problem with applying the hack", e);
        }
    }

    public static void releaseMediaPlayerAsync(VideoView videoView) {
        if (mediaPlayerField == null) return;
        try {
            MediaPlayer mediaPlayer = (MediaPlayer) mediaPlayerField.get(videoView);
            if (mediaPlayer == null) return;
            AudioManager audioManager =
                    (AudioManager) videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
            // The field is cleared before the release is scheduled, so the view no longer holds
            // the player that the background task resets and releases.
            mediaPlayerField.set(videoView, null);

            AppExecutors.seldomExecutor.execute(() -> releasePlayer(mediaPlayer, audioManager));

        } catch (Exception e) {
            AppLog.warning(TAG, "problem with applying the hack", e);
        }
    }
}
