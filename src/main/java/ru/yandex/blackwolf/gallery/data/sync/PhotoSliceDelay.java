package ru.yandex.blackwolf.gallery.data.sync;

import ru.yandex.blackwolf.photoslice.PhotosliceSyncer;

/**
 * Exposes the photoslice recent-upload window as a delay, so both stay equal.
 */
public final class PhotoSliceDelay {

    private static final long delay = PhotosliceSyncer.RECENT_UPLOAD_WINDOW_MS;

    public static final long getDelay() {
        return delay;
    }
}
