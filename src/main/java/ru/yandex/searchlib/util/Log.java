/*
 * Logging facade gated by the static enabled flag. The v, d, i, w and e methods forward to
 * android.util.Log only while the flag is set. The suppressLogging methods take a tag and message
 * but do not pass them on; under the same gate, they call LoggingProperties.DisableLogging().
 */
package ru.yandex.searchlib.util;

import android.support.annotation.LoggingProperties;

public class Log {
	/**
	 * Read only through isEnabled. Every method except forceDebugLog checks it first, so with it
	 * unset they do nothing.
	 */
	private static boolean enabled;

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


	public static void v(final String tag, final String msg) {
		if (isEnabled()) android.util.Log.v(tag, msg);
	}

	public static void d(final String tag, final String msg) {
		if (isEnabled()) android.util.Log.d(tag, msg);
	}

	public static void i(final String tag, final String msg) {
		if (isEnabled()) android.util.Log.i(tag, msg);
	}

	public static void w(final String tag, final String msg) {
		if (isEnabled()) android.util.Log.w(tag, msg);
	}

	public static void e(final String tag, final String msg) {
		if (isEnabled()) android.util.Log.e(tag, msg);
	}

	public static void e(final String tag, final String msg, final Throwable t) {
		if (isEnabled()) android.util.Log.e(tag, msg, t);
	}

	/**
	 * Logs even when logging is off.
	 */
	public static void forceDebugLog(final String tag, final String msg) {
		android.util.Log.d(tag, msg);
	}

}
