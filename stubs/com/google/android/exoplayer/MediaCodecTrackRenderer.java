/*
 * Stand-in for com.google.android.exoplayer.MediaCodecTrackRenderer of ExoPlayer 1.x (its r1.x artifacts are not served; the group serves only ExoPlayer 2 under another package). Written from its caller
 * (ru.yandex.blackwolf.audio.AudioErrorLogger): the base of the stand-in renderer, with the decoder
 * set-up failure it reports.
 */
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
