package ru.yandex.blackwolf.util;

import java.util.Map;

/**
 * Reports unexpected states and swallowed errors of the app (non-fatal diagnostics).
 */
public interface Diagnostics {

    void log(String message);

    void logError(String name, Throwable throwable);

    void logWithDetails(String message, Map<String, ?> details);

    void report(String name);
}
