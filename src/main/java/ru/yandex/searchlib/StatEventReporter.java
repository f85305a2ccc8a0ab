package ru.yandex.searchlib;

import java.util.Map;

/**
 * The app's analytics: the library's events and errors are reported through it.
 */
public interface StatEventReporter {
    void reportEvent(String message, Map<String, Object> params);

    void reportError(String message, Throwable throwable);
}
