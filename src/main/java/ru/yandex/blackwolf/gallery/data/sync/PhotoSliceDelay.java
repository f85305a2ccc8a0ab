package ru.yandex.blackwolf.gallery.data.sync;

import java.util.concurrent.TimeUnit;

/**
 * The photoslice recent-upload window as a delay: an uploaded item still missing from the
 * photoslice this long after its upload counts as not in the photoslice.
 */
public final class PhotoSliceDelay {

    private static final long delay = TimeUnit.HOURS.toMillis(1);

    public static final long getDelay() {
        return delay;
    }
}
