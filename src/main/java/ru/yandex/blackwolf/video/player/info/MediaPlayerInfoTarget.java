package ru.yandex.blackwolf.video.player.info;

import android.media.MediaPlayer;

import com.sprylab.android.widget.TextureVideoView;

/**
 * Forwards info-listener registration to a TextureVideoView player. That player must be non-null when a
 * listener is set.
 */
public class MediaPlayerInfoTarget implements InfoListenerTarget {

    private TextureVideoView player;

    public MediaPlayerInfoTarget(TextureVideoView player) {
        this.player = player;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }
}
