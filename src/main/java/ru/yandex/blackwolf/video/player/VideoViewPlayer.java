/*
 * Adapts an Android VideoView to Player and routes render-start info through an InfoBinder over a
 * VideoViewInfoTarget. Unlike the TextureVideoView adapter, release() nulls only the view: the
 * binder is final and is kept. As a result, setRenderCallback still works after release, because
 * VideoViewInfoTarget holds its own reference to the view. No frame snapshot is offered here.
 */
package ru.yandex.blackwolf.video.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.widget.VideoView;

import ru.yandex.blackwolf.video.player.info.InfoBinder;
import ru.yandex.blackwolf.video.player.info.RenderCallback;
import ru.yandex.blackwolf.video.player.info.VideoViewInfoTarget;

/**
 * Adapts an Android VideoView to Player. After release() the view calls are ignored.
 */
public class VideoViewPlayer implements Player {

    private VideoView videoView;
    /**
     * Final and never null, so the binder checks below always pass, even after release().
     */
    private final InfoBinder infoBinder;

    public VideoViewPlayer(VideoView videoView) {
        this.videoView = videoView;
        this.infoBinder = new InfoBinder(new VideoViewInfoTarget(videoView));
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (videoView != null) {
            videoView.seekTo(msec);
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (videoView != null) {
            videoView.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        if (videoView != null) {
            videoView.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Because infoBinder is never null, only the view check decides whether the listener is
        // set.
        if (videoView != null && infoBinder != null) {
            videoView.setOnPreparedListener(listener);
        }
    }

    @Override
    public void setSource(String path) {
        if (videoView != null) {
            // Stops the current clip before loading the new path, in the same order as the
            // TextureVideoView adapter.
            videoView.stopPlayback();
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        if (infoBinder != null) {
            // Still reaches the view after release(), through the reference that
            // VideoViewInfoTarget keeps.
            infoBinder.bind(callback);
        }
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        if (videoView != null) {
            videoView.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return videoView != null ? videoView.getBufferPercentage() : 0;
    }

    @Override
    public void release() {
        if (videoView != null) {
            // Clears all three listeners before dropping the view, so they are no longer called
            // after release.
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView = null;
        }
        if (infoBinder != null) {
            // The binder is kept; binding null leaves an info listener on the view that ignores
            // every event.
            infoBinder.bind(null);
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Returns null on every call, both before and after release().
        return null;
    }
}
