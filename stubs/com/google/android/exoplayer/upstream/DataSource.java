/*
 * Stand-in for com.google.android.exoplayer.upstream.DataSource of ExoPlayer 1.x (its r1.x artifacts are not served; the group serves only ExoPlayer 2 under another package). Written from its callers
 * (ru.yandex.blackwolf.audio.LengthAwareDataSource, which implements it over an upstream one, and its
 * factory): a readable source of media bytes.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    /** Opens the source; returns the number of bytes that can be read, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
