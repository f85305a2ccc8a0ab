/*
 * Installed as the default handler by PrefsHacks.setupUncaughtExceptionHandler, it inspects each
 * uncaught exception and, whatever the result, hands the exception to the handler that was the
 * default before, exactly once.
 */
package ru.yandex.searchlib.util;

import ru.yandex.searchlib.notification.NotificationPreferences;

/**
 * Clears notification preferences when loading shared preferences fails with a
 * ClassCastException, then passes the exception on to the previous handler.
 */
public final class PrefsHacksExceptionHandler implements Thread.UncaughtExceptionHandler {

    final Thread.UncaughtExceptionHandler previousHandler;
    final NotificationPreferences preferences;

    public PrefsHacksExceptionHandler(Thread.UncaughtExceptionHandler previousHandler, NotificationPreferences preferences) {
        this.previousHandler = previousHandler;
        this.preferences = preferences;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            // The match rests only on the thread-name prefix and the message suffix, and both must
            // be non-null.
            if (t != null && e != null && e instanceof ClassCastException) {
                final String threadName = t.getName();
                final String excMessage = e.getMessage();
                if (threadName != null && excMessage != null) {
                    if (threadName.startsWith("SharedPreferencesImpl-load")
                            && excMessage.endsWith(" cannot be cast to java.util.HashMap")) {
                        preferences.clearPreferences();
                    }
                }
            }
        } catch (Throwable ignored) {
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
            return;
        }

        // With no previous handler the exception stops here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
