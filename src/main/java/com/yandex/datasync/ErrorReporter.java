package com.yandex.datasync;

/**
 * Receives errors the data-sync client works around, for the app's diagnostics.
 */
public interface ErrorReporter {
    void reportError(String message, Throwable error);
}
