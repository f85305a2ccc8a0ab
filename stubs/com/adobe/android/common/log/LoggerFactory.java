/*
 * Stand-in for com.adobe.android.common.log.LoggerFactory of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): a named logger that writes printf-style messages to logcat.
 */
package com.adobe.android.common.log;

import android.util.Log;

public final class LoggerFactory {

    public enum LoggerType { ConsoleLoggerType }

    private LoggerFactory() {
    }

    public static Logger getLogger(String tag, LoggerType type) {
        return new Logger(tag);
    }

    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        private static String format(String message, Object... args) {
            return args.length == 0 ? message : String.format(message, args);
        }

        public void log(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        public void verbose(String message, Object... args) {
            Log.v(tag, format(message, args));
        }

        public void info(String message, Object... args) {
            Log.i(tag, format(message, args));
        }

        public void warn(String message, Object... args) {
            Log.w(tag, format(message, args));
        }

        public void error(String message, Object... args) {
            Log.e(tag, format(String.valueOf(message), args));
        }
    }
}
