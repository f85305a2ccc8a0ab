/*
 * Keeps the autoupload interval, 3000 when DebugFlags.DEBUG is set and 60_000 otherwise. The value
 * is fixed once, at class initialization.
 */
package ru.yandex.blackwolf.autoupload;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.autoupload.stats.StatValue;

public final class AutouploadConstants {

    private static final int interval = DebugFlags.DEBUG ? 3000 : 60_000;

    private static final StatValue retryPolicy = new StatValue(10, 0);

    /**
     * Интервал автозагрузки; в отладочном режиме короче.
     */
    public static final int getInterval() {
        return interval;
    }
}
