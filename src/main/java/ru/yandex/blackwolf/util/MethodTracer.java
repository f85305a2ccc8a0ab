/*
 * Wraps Android method tracing. The constructor starts a trace named after the prefix and the
 * current time in milliseconds. stopTracing ends it, so each constructed instance needs a matching
 * stopTracing call.
 */
package ru.yandex.blackwolf.util;

import android.os.Debug;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class MethodTracer {
    private final String traceName;

    public MethodTracer(String prefix) {
        // The millisecond suffix gives traces started at different times distinct names, for
        // example "scroll_" followed by the current time.
        traceName = prefix + "_" + System.currentTimeMillis();
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.v("MethodTracer", "Method tracing started: " + traceName);
        }
        // The second argument is the trace buffer size in bytes. Tracing starts regardless of the
        // logging flag.
        Debug.startMethodTracing(traceName, 130023424);
    }

    public void stopTracing() {
        Debug.stopMethodTracing();
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.v("MethodTracer", "Method tracing stopped: " + traceName);
        }
    }
}
