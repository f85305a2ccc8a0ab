package com.yandex.datasync.internal.log;

import android.util.Log;

import com.yandex.datasync.LogLevel;

/**
 * Logcat logger of the data-sync classes, tagged with the class name. Debug and info lines are
 * written only at LogLevel.DEBUG; warnings and errors always.
 */
public class Logger {

    private static volatile LogLevel level = LogLevel.ERROR;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger("DataSync/" + clazz.getSimpleName());
    }

    public void log(String message) {
        debug(String.valueOf(message));
    }

    public void debug(String message) {
        if (level == LogLevel.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void info(String message) {
        if (level == LogLevel.DEBUG) {
            Log.i(tag, message);
        }
    }

    public void warn(String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
