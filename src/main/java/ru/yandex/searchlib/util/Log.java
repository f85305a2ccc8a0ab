package ru.yandex.searchlib.util;

import android.support.annotation.LoggingProperties;

public class Log {
	/**
	 * Never assigned in the shown code, so it stays false and every method here is a no-op.
	 */
	private static boolean enabled;

	/**
	 * All overloads ignore their arguments and call only LoggingProperties.DisableLogging when
	 * enabled.
	 */
	public static void suppressLogging(final String tag, final int priority,
									   final String msg) {
		if (isEnabled()) LoggingProperties.DisableLogging();
	}

	public static void suppressLogging(final String tag, final String msg) {
		if (isEnabled()) LoggingProperties.DisableLogging();
	}

	public static void suppressLogging(final String tag, final String msg,
									   final Throwable t) {
        if (isEnabled()) LoggingProperties.DisableLogging();
    }

    /**
     * Callers check this before doing costly log formatting.
     */
    public static boolean isEnabled() {
        return enabled;
    }

	public static void suppressLogging2(final String tag, final String msg) {
		if (isEnabled()) LoggingProperties.DisableLogging();
	}

	public static void suppressLogging3(final String tag, final String msg) {
		if (isEnabled()) LoggingProperties.DisableLogging();
	}

	public static void suppressLogging4(final String tag, final String msg) {
		if (isEnabled()) LoggingProperties.DisableLogging();
	}


}
