package com.yandex.suggest.util;

/**
 * <p>Старшие биты текущего времени (epochBase) фиксируются как эпоха, младшие заполняются нулями
 * <p>В ключ записываются младшие 28 бит времени в секундах
 */
public class TimestampUtils {

    /**
     * Fixed once at class load: the seconds with the low 28 bits cleared, a span of about 8.5
     * years.
     */
    private static final long epochBase = currentSeconds() & ~0xfffffffL;

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static int extractId(final long timestamp) {
        // Keeps the low 28 bits, so ids are non-negative and fit in an int key.
        return (int) (timestamp & 0xfffffffL);
    }

    static long makeId(final int id) {
        // Rebuilds a time from the load-time epoch, which is only right for times inside the same
        // 2^28-second block.
        return (long) epochBase | (long) id;
    }
}
