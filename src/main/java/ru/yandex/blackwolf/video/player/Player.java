/*
 * Playback contract implemented by the TextureVideoView and VideoView adapters: transport
 * controls, MediaPlayer listeners, a render-start callback, position and buffer queries, a frame
 * snapshot and release().
 */
package ru.yandex.blackwolf.video.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import ru.yandex.blackwolf.video.player.info.RenderCallback;

public interface Player {

    void start();

    void seekTo(int msec);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    /**
     * Both implementations stop, load the path and start at once, so callers need no separate
     * start().
     */
    void setSource(String path);

    void setRenderCallback(RenderCallback callback);

    void setKeepScreenOn(boolean screenOn);

    void pause();

    void stop();

    /**
     * In milliseconds, the same unit seekTo takes.
     */
    int getCurrentPosition();

    int getBufferPercentage();

    void release();

    Bitmap getBitmap();
}
