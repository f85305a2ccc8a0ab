/*
 * Exposes one day in milliseconds, 86,400,000, computed once through TimeUnit.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import java.util.concurrent.TimeUnit;

public final class SyncPeriods {
    private static final long oneDayMillis = TimeUnit.DAYS.toMillis(1L);

    public static final long getOneDayMillis() {
        return oneDayMillis;
    }
}
