package ru.yandex.blackwolf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Flags fixed once when the class loads; later changes to the application do not update them.
 */
public class DebugFlags {

	public static final boolean isDebug;
	public static final boolean isDebuggable;
	public static final boolean isRelease;
	public static final boolean isRobolectric;
	public static boolean fromApplication;

	public static void logDebugTrace() {
		Exception debugTrace = new Exception("TRACE FOR OBFUSCATION CHECK");
		AppLog.error("RuntimeConfig", "DEBUG = " + isDebug, debugTrace);
	}

	/**
	 * True only when the Robolectric runner class can be loaded.
	 */
	public static boolean detectRobolectric() {
		try {
			Class.forName("org.robolectric.RobolectricTestRunner");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Also records Availability.isAvailable() into fromApplication as a side effect. Returns false
	 * when no application is found.
	 */
	private static boolean detectDebuggable() {
		Application application = currentApplication();
		if (application instanceof Availability) {
			fromApplication = ((Availability)application).isAvailable();
		}
		return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Looks up the current Application through reflection. Any failure is logged and yields null.
	 */
	private static Application currentApplication() {
		Application app = null;
		try {
			app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
		} catch (Exception e) {
			AppLog.error("RuntimeConfig", "not expected actually", e);
		}
		return app;
	}

	static {
		// Must run first, because isDebug reads isRobolectric.
		isRobolectric = detectRobolectric();
		// Test runs count as debug even without the debuggable manifest flag.
		isDebug = detectDebuggable() || isRobolectric;
		isRelease = !isDebug;
		// Always equal to isDebug.
		isDebuggable = !isRelease;
	}
}
