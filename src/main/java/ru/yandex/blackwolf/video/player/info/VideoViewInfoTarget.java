/*
 * Passes info-listener registration straight to a VideoView, whose reference is final and so stays
 * set after VideoViewPlayer releases.
 */
package ru.yandex.blackwolf.video.player.info;

import android.media.MediaPlayer;
import android.widget.VideoView;

public class VideoViewInfoTarget implements InfoListenerTarget {

    private final VideoView videoView;

    public VideoViewInfoTarget(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        videoView.setOnInfoListener(listener);
    }
}
