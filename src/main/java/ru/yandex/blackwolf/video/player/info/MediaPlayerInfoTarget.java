package ru.yandex.blackwolf.video.player.info;

import android.media.MediaPlayer;

import com.e.a.a.b_2;

/**
 * Forwards info-listener registration to a b_2 player. That player must be non-null when a
 * listener is set.
 */
public class MediaPlayerInfoTarget implements InfoListenerTarget {

    private b_2 player;

    public MediaPlayerInfoTarget(b_2 player) {
        this.player = player;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }
}
