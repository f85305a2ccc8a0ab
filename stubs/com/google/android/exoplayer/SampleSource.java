/*
 * Stand-in for com.google.android.exoplayer.SampleSource of ExoPlayer 1.x (its r1.x artifacts are not served; the group serves only ExoPlayer 2 under another package). Written from its caller
 * (ru.yandex.blackwolf.audio.PlaybackProgressRenderer, which hands it to the renderer): the media a
 * renderer plays, here given by its URI.
 */
package com.google.android.exoplayer;

import android.net.Uri;

public interface SampleSource {

    Uri getUri();
}
