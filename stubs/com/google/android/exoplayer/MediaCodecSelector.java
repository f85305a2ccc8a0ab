/*
 * Stand-in for com.google.android.exoplayer.MediaCodecSelector of ExoPlayer 1.x (its r1.x artifacts are not served; the group serves only ExoPlayer 2 under another package). Written from its caller
 * (ru.yandex.blackwolf.audio.PlaybackProgressRenderer, which hands it to the renderer). Android's
 * MediaPlayer, which the stand-in renderer plays through, picks its own decoder, so a selector
 * carries nothing.
 */
package com.google.android.exoplayer;

public interface MediaCodecSelector {
}
