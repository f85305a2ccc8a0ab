/*
 * Tagged logging sink using Android log levels. isLoggable lets callers skip building unneeded
 * messages.
 */
package com.yandex.searchlib.network2;

public interface Logger {
    void log(String tag, int logLevel, String message);

    void debug(String tag, String message);

    void logException(String tag, String message, Throwable t);

    boolean isLoggable(String tag, int debug);
}
