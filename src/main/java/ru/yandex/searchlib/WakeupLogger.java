/*
 * Records an attempt to wake another app in two ways: a debug-log line, written only when logging
 * is enabled, and a metrics report that is sent every time.
 */
package ru.yandex.searchlib;

import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.Log;

public class WakeupLogger {

    public static void logWakeupAttempt(MetricaLogger metricaLogger,
                                        String notificationAppPackageName,
                                        String from,
                                        String to) {
        if(Log.isEnabled()) {
            Log.i("[SL:WakeupLogger]", "Attempt to wakeup " + to + " from " + from);
        }
        metricaLogger.reportExternalAppWakeup(notificationAppPackageName, from, to);
    }
}
