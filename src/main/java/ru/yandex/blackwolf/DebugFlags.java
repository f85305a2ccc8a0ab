/*
 * Works out the build flags once, when the class loads. Robolectric is detected by looking up its
 * test-runner class. Debuggability is read from the FLAG_DEBUGGABLE bit of the current
 * application, which is reached by reflection on ActivityThread. isDebug is true if either check
 * passes, isRelease and isDebuggable are derived from it, and the many alias constants copy these
 * values for the life of the process.
 */
package ru.yandex.blackwolf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class DebugFlags {

	public static final boolean isDebug;
	public static final boolean isDebuggable;
	public static final boolean isRelease;
	public static final boolean isRobolectric;
	/**
	 * Not final, unlike the other flags. It is set only as a side effect of detectDebuggable, and
	 * only when the application implements Availability; otherwise it stays false.
	 */
	public static boolean fromApplication;

	public static void logDebugTrace() {
		// The exception is never thrown; it only carries the current stack trace into the log.
		Exception debugTrace = new Exception("TRACE FOR OBFUSCATION CHECK");
		AppLog.error("RuntimeConfig", "DEBUG = " + isDebug, debugTrace);
	}

	public static boolean detectRobolectric() {
		try {
			// The presence of the class alone decides. Any exception, such as
			// ClassNotFoundException, gives false.
			Class.forName("org.robolectric.RobolectricTestRunner");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean detectDebuggable() {
		Application application = currentApplication();
		if (application instanceof Availability) {
			fromApplication = ((Availability)application).isAvailable();
		}
		// A null application, from a failed reflective call, counts as not debuggable.
		return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private static Application currentApplication() {
		Application app = null;
		try {
			// currentApplication is static and takes no arguments, hence the null target. Any
			// failure is logged and leaves app null.
			app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
		} catch (Exception e) {
			AppLog.error("RuntimeConfig", "not expected actually", e);
		}
		return app;
	}

	static {
		// Static initializers run in source order, so this block finishes before the alias fields
		// below are initialized, and every alias sees the final value.
		isRobolectric = detectRobolectric();
		// A Robolectric run counts as debug even when no application is found.
		isDebug = detectDebuggable() || isRobolectric;
		isRelease = !isDebug;
		// Always equal to isDebug.
		isDebuggable = !isRelease;
	}

	// The code reads the debug flag under many names; each of these is isDebug.
	public static final boolean DEBUG = isDebug, enabled = isDebug, VERBOSE = isDebug, ENABLED = isDebug,
			logEnabled = isDebug, LOGGING = isDebug, LOG_ENABLED = isDebug, debugLogging = isDebug, LOGGING_ENABLED =
			isDebug, debugEnabled = isDebug, debug = isDebug, verboseLogs = isDebug, ENABLE_LOGGING = isDebug, logging
			= isDebug, verbose = isDebug, VERBOSE_LOG = isDebug, timingEnabled = isDebug, DEBUGGABLE = isDebug,
			isLoggingEnabled = isDebug, debugBuild = isDebug, loggingEnabled = isDebug, errorLog = isDebug,
			showDebugInfo = isDebug, LOG = isDebug, extendedDiagnostics = isDebug, developerBuild = isDebug,
			DEBUG_LOGGING = isDebug, strictActions = isDebug, STRICT_MODE = isDebug, VERBOSE_LOGGING = isDebug, STRICT
			= isDebug, DEBUG_LOG = isDebug, isEnabled = isDebug, isDeveloperBuild = isDebug, isDebugBuild = isDebug,
			STRICT_CHECKS = isDebug, LOGS_ENABLED = isDebug, isVerbose = isDebug, isDebugEnabled = isDebug,
			eventLogging = isDebug, logMissingIds = isDebug, verboseLogging = isDebug, debugLog = isDebug,
			ENABLE_ASSERTIONS = isDebug, debugImageStats = isDebug, REJECTION_LOGGING = isDebug, LOG_DB_ERRORS =
			isDebug, defaultFlag = isDebug;

	// The release-only switches read under these names are isRelease.
	public static final boolean RELEASE = isRelease, releaseBuild = isRelease, REPORT_TO_STATS = isRelease,
			useStrictDeviceCheck = isRelease;

	// Robolectric's SQLite has no UNICODE collation.
	public static final boolean NO_UNICODE_COLLATION = isRobolectric;

	// Developer overrides, off in every build.
	public static final boolean BYPASS_WHITELIST = false, SKIP_FLAG_SAVE = false, hideExperiments = false,
			forceLongPeriods = false;

	/**
	 * Constant true in every build type.
	 */
	public static final boolean aviaryEnabled = true;

	/**
	 * Loads the class, so the flags are fixed from this point on.
	 */
	public static void init() {
	}

	/**
	 * Main-thread access to blocking stores is only tolerated under Robolectric.
	 */
	public static boolean isMainThreadAccessAllowed() {
		return isRobolectric;
	}

	/**
	 * Forces throttled progress updates; never set.
	 */
	public static boolean isForced() {
		return false;
	}
}
