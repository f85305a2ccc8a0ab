/*
 * Static debug-logging entry points gated by one process-wide flag. setEnabled writes the flag and
 * isEnabled reads it, so callers can skip building message strings when it is off. Each log method
 * checks the flag itself and, only when it is set, calls LoggingProperties.DisableLogging().
 */
package com.yandex.suggest.log;

import android.support.annotation.LoggingProperties;

public final class DebugLog {
    /**
     * volatile so a value written by setEnabled on one thread is seen by log calls on any other
     * thread without locking; it stays false until setEnabled(true) is called.
     */
    private static volatile boolean enabled = false;

    public static void logEvent(String tag, int priority, String message) {
        if (enabled) {
            LoggingProperties.DisableLogging();
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            final String withThread = Thread.currentThread().getName() + " " + msg;
            LoggingProperties.DisableLogging();
        }
    }

    /**
     * Does nothing unless logging is enabled via {@link #setEnabled(boolean)}.
     */
    public static void logWarning(final String tag, final String msg, final Throwable throwable) {
        if (enabled) {
            LoggingProperties.DisableLogging();
        }
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            LoggingProperties.DisableLogging();
        }
    }

    public static void logDebugThrowable(final String tag, final String msg, final Throwable throwable) {
        if (enabled) {
            LoggingProperties.DisableLogging();
        }
    }

    public static void logError(final String tag, final String msg, final Throwable throwable) {
        if (enabled) {
            LoggingProperties.DisableLogging();
        }
    }
}
