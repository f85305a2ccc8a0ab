/*
 * Stand-in for com.google.android.exoplayer.ExoPlaybackException of ExoPlayer 1.x (its r1.x artifacts are not served; the group serves only ExoPlayer 2 under another package). Written from its caller
 * (ru.yandex.blackwolf.audio.PlaybackProgressRenderer): a playback failure.
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
