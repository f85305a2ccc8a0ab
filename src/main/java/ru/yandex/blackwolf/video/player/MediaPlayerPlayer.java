/*
 * Adapts a TextureVideoView to Player by forwarding each call while the view reference is still
 * set. Info events go through an InfoBinder built on a MediaPlayerInfoTarget for the same view, so
 * a RenderCallback hears when rendering starts. release() clears the three MediaPlayer listeners,
 * unbinds the render callback and drops both references. From then on, every method reaches a null
 * check instead of the view.
 */
package ru.yandex.blackwolf.video.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.sprylab.android.widget.TextureVideoView;

import ru.yandex.blackwolf.video.player.info.InfoBinder;
import ru.yandex.blackwolf.video.player.info.MediaPlayerInfoTarget;
import ru.yandex.blackwolf.video.player.info.RenderCallback;

/**
 * Wraps a TextureVideoView player. After release() every call is ignored and the getters return 0 or null, so
 * using the object late does not throw.
 */
public class MediaPlayerPlayer implements Player {

    private TextureVideoView player;
    /**
     * Not final: release() nulls it, so a later setRenderCallback is ignored instead of rebinding
     * the view's info listener.
     */
    private InfoBinder infoBinder;

    public MediaPlayerPlayer(TextureVideoView player) {
        this.player = player;
        // The binder and this wrapper drive the same view, so each bind replaces whatever info
        // listener the view had before.
        this.infoBinder = new InfoBinder(new MediaPlayerInfoTarget(player));
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        if (player != null) {
            player.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // release() clears both fields together, so this guard turns away calls after release just
        // as the single check in the other methods does.
        if (player != null && infoBinder != null) {
            player.setOnPreparedListener(listener);
        }
    }

    /**
     * Calls stopPlayback() before setting the new path and starting, so the previous clip is handled before
     * the next one loads. Keep this order when changing it.
     */
    @Override
    public void setSource(String path) {
        if (player != null) {
            player.stopPlayback();
            player.setVideoPath(path);
            player.start();
        }
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        if (infoBinder != null) {
            // Each call installs a fresh info listener on the view, replacing the previous one; a
            // null callback leaves a listener that ignores every event.
            infoBinder.bind(callback);
        }
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        if (player != null) {
            player.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Uses the same stopPlayback() call that setSource runs before switching clips.
     */
    @Override
    public void stop() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public void release() {
        if (player != null) {
            // The listeners are cleared before the reference is dropped, so the view stops calling
            // them once this wrapper is released.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player = null;
        }
        if (infoBinder != null) {
            // Binding null swaps in a listener that ignores events, which detaches the old
            // RenderCallback from the view before the binder is dropped.
            infoBinder.bind(null);
            infoBinder = null;
        }
    }

    @Override
    public Bitmap getBitmap() {
        return player != null ? player.getBitmap() : null;
    }
}
