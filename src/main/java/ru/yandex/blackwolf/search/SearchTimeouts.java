/*
 * Holds the search timeout, fixed once at class load: 30 seconds (30000 ms) when DebugFlags.debug
 * is set, otherwise 15 minutes (900000 ms).
 */
package ru.yandex.blackwolf.search;

import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.DebugFlags;

public final class SearchTimeouts {
    private static final long timeoutMillis = (DebugFlags.debug ? TimeUnit.SECONDS.toMillis(30) : TimeUnit.MINUTES.toMillis(15));

    public static final long getTimeoutMillis() {
        return timeoutMillis;
    }
}
