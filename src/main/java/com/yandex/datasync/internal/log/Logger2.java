package com.yandex.datasync.internal.log;

import android.util.Log;

/**
 * Logcat logger of the data-sync classes, tagged with the class name.
 */
public class Logger2 {

    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 getLogger(Class<?> clazz) {
        return new Logger2("DataSync/" + clazz.getSimpleName());
    }

    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
