package android.support.annotation;

/**
 * Marks the places where a log call was stripped from the release build: the call stays in the code
 * as a statement and logs nothing.
 */
public final class LoggingProperties {

    private LoggingProperties() {
    }

    public static void DisableLogging() {
    }
}
