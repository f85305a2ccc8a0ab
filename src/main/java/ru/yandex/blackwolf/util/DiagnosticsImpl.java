package ru.yandex.blackwolf.util;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Sends the app's diagnostics to analytics as errors and events, and tells a listener of each one
 * on the main thread.
 */
public class DiagnosticsImpl implements Diagnostics {

    /**
     * Hears of every diagnostic as it is sent.
     */
    public interface Listener {
        void onDiagnostic(String name, Throwable throwable);
    }

    private final AnalyticsAgent analyticsAgent;
    private final Handler mainHandler;
    private volatile Listener listener;

    // The context is taken with the other start-up objects; nothing here needs it yet.
    public DiagnosticsImpl(AnalyticsAgent analyticsAgent, Context context, Handler mainHandler) {
        this.analyticsAgent = analyticsAgent;
        this.mainHandler = mainHandler;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void log(String message) {
        logError(message, null);
    }

    @Override
    public void logError(String name, Throwable throwable) {
        AppLog.warning("Diagnostics", name, throwable);
        analyticsAgent.logError(name, throwable);
        notifyListener(name, throwable);
    }

    @Override
    public void logWithDetails(String message, Map<String, ?> details) {
        AppLog.warning("Diagnostics", message + " " + details);
        analyticsAgent.trackEvent(message, details);
        notifyListener(message, null);
    }

    @Override
    public void report(String name) {
        analyticsAgent.report(name);
        notifyListener(name, null);
    }

    private void notifyListener(final String name, final Throwable throwable) {
        final Listener current = listener;
        if (current != null) {
            mainHandler.post(() -> current.onDiagnostic(name, throwable));
        }
    }
}
