/*
 * Lets InfoBinder register an info listener on any video view.
 */
package ru.yandex.blackwolf.video.player.info;

import android.media.MediaPlayer;

public interface InfoListenerTarget {

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);
}
