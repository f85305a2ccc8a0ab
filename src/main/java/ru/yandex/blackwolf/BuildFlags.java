package ru.yandex.blackwolf;

/**
 * Build switches. The debug ones follow DebugFlags.isDebug (debuggable builds and test runs).
 */
public final class BuildFlags {

    public static final boolean DEBUG = DebugFlags.isDebug;
    public static final boolean isDebug = DebugFlags.isDebug;
    public static final boolean isDebuggable = DebugFlags.isDebuggable;
    public static final boolean isDevelopmentBuild = DebugFlags.isDebug;

    public static final boolean LOGGING_ENABLED = DebugFlags.isDebug;
    public static final boolean isLoggingEnabled = DebugFlags.isDebug;
    public static final boolean isDebugLogEnabled = DebugFlags.isDebug;
    public static final boolean DEBUG_LOGGING = DebugFlags.isDebug;
    public static final boolean VERBOSE_LOGGING = DebugFlags.isDebug;
    public static final boolean ENABLE_VERBOSE_LOGGING = DebugFlags.isDebug;

    /**
     * Turns the app log off as a whole; warnings and errors are logged in every build.
     */
    public static final boolean LOGGING_DISABLED = false;

    public static final boolean TEST_MODE = DebugFlags.isRobolectric;

    /**
     * Strict builds fail on data that release builds only log.
     */
    public static final boolean ENABLE_STRICT_VALIDATION = DebugFlags.isDebug;
    public static final boolean FAIL_SILENTLY = false;

    public static final boolean isBeta = false;
    public static final boolean isLegacy = false;

    /**
     * The PIN settings are offered only from the release the server names as supporting them.
     */
    public static final boolean LIMIT_PIN_BY_RELEASE = true;

    /**
     * The debug copy of the database takes the whole databases folder, journals included.
     */
    public static final boolean copyWholeDbDir = DebugFlags.isDebug;

    private BuildFlags() {
    }
}
