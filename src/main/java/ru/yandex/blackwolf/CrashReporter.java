package ru.yandex.blackwolf;

import android.content.Context;

import java.util.HashMap;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.ChainedExceptionHandler;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.StringUtils2;

/**
 * Installs a process-wide uncaught exception handler that chains crash analytics, last-exception
 * saving, RemoteViews error handling and optional debug actions in front of the handler already
 * registered. install wraps the previous default handler in a ChainedExceptionHandler and adds the
 * handlers in this order. Only then does it set the result as the default, so a crash before that
 * call reaches the old handler alone. The private static helpers are the added handlers, and each
 * returns false when it returns.
 */
public class CrashReporter {
    public static void install(final Context context,
                               final AppComponent appComponent,
                               final Diagnostics diagnostics,
                               final AnalyticsAgent analyticsAgent,
                               final String initialProcessName) {

        // Install uncaught exception handler
        ChainedExceptionHandler handler = new ChainedExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());

        // Registered first and with no null check, so analyticsAgent must be non-null or this
        // handler itself throws when a crash arrives.
        handler.addHandler(ex -> reportCrash(analyticsAgent, initialProcessName, context, ex));

        if (appComponent != null) {
            // Skipped when there is no app component, because saveLastException dereferences it.
            handler.addHandler(ex -> saveLastException(appComponent, ex));
        }

        // Added even when appComponent is null, because handleRemoteViewsCrash treats a null
        // component as not resumed.
        handler.addHandler(ex -> handleRemoteViewsCrash(appComponent, ex));

        if (DebugFlags.debugBuild) {
            handler.addHandler(ChainedExceptionHandler.createHeapDumpHandler());
        }

        // The exit handler that logs through diagnostics is added only when the aviaryEnabled flag
        // is on and isCreativeSdkProcess recognizes the process named at install time.
        if (DebugFlags.aviaryEnabled && DiskApplication.isCreativeSdkProcess(initialProcessName, context)) {
            handler.addHandler(ChainedExceptionHandler.createExitHandler(new Runnable() {
                @Override
                public void run() {
                    finishAviary(diagnostics);
                }
            }));
        }

        Thread.setDefaultUncaughtExceptionHandler(handler);


    }

    private static void finishAviary(final Diagnostics diagnostics) {
        diagnostics.log("exit in aviary");
    }

    private static boolean isRemoteViewsError(Throwable ex) {
        String exMessage = ex.getMessage();
        // Matches the RemoteViews expansion failure text anywhere in the message, ignoring case. A
        // null message never matches.
        return exMessage != null && StringUtils2.containsIgnoreCase(exMessage, "Couldn't expand RemoteViews");
    }

    /**
     * Exits the process on a RemoteViews expansion error unless the app state is active.
     * <p/>
     *
     * @param appComponent Application component, may be null
     * @param ex           Crash
     * @return always false
     */
    private static boolean handleRemoteViewsCrash(AppComponent appComponent, Throwable ex) {
        if (isRemoteViewsError(ex)) {
            // A null component counts as not resumed, so the process exits with status 0 whenever
            // the activity state cannot be checked.
            if (appComponent == null || !appComponent.getActivityTracker().isResumed()) {
                System.runFinalization();
                System.exit(0);
            }
        }
        return false;
    }

    private static boolean reportCrash(AnalyticsAgent analyticsAgent, String initialProcessName, Context context, Throwable ex) {
        {
            // Maps the process name captured at install time to the exception's toString, for
            // example a process name to "java.lang.IllegalStateException: boom".
            analyticsAgent.reportEvent("crash_in_process", java.util.Collections.singletonMap(initialProcessName, ex.toString()));
        }
        {
            HashMap<String, Object> params = new HashMap<>();
            params.put("thread_count", Thread.activeCount());
            // Thread.activeCount estimates the live threads in the crashing thread's group.
            // isResumed is read from the application object reached through context.
            params.put("is_activity_started", DiskApplication.getApplication(context).isResumed());
            analyticsAgent.reportEventWithParams("crash_env", params);
        }
        return false;
    }

    private static boolean saveLastException(AppComponent appComponent, Throwable ex) {
        appComponent.getCrashReporter().reportNow("last_uncaught_exception", ex, null);
        return false;
    }
}
