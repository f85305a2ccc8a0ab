/*
 * Turns a RenderCallback into a MediaPlayer.OnInfoListener and installs it on an
 * InfoListenerTarget, so each player reports rendering start without handling info codes itself.
 */
package ru.yandex.blackwolf.video.player.info;

import android.media.MediaPlayer;

public class InfoBinder {

    private final InfoListenerTarget target;

    public InfoBinder(InfoListenerTarget target) {
        this.target = target;
    }

    public void bind(RenderCallback callback) {
        // Each call builds a new listener that replaces the one on the target.
        target.setOnInfoListener(new InfoListener(callback));
    }

    private class InfoListener implements MediaPlayer.OnInfoListener {

        private final RenderCallback callback;

        InfoListener(RenderCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // Other info codes, and any code at all when the callback is null, are ignored.
            if (callback != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                callback.onRenderStart();
            }
            // False reports the info as not handled by this listener.
            return false;
        }
    }
}
