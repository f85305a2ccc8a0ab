/*
 * Measures two startup timings in static fields and sends each one to the tech events agent: from
 * markStart to onAppLaunched, and from that launch to onFirstDataShown. setStatsSender has to run
 * before either report, because both call logEvent on the static agent.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import java.util.Collections;

import ru.yandex.blackwolf.stats.TechEventsAgent;

public class PerformanceWatcher {

    private static long startTime;
    private static long launchTime;

    private static TechEventsAgent statsSender;

    private static boolean firstDataReported;
    private static boolean launchReported;

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static void onAppLaunched(Context context) {
        // The flag turns later calls into no-ops. markStart has to come first; otherwise startTime
        // is 0 and the reported time is the whole clock value.
        if (!launchReported) {
            launchReported = true;
            launchTime = System.currentTimeMillis();

            final long time = launchTime - startTime;
            AppLog.verbose("PerformanceWatcher", "Application was running %d ms", time);

            statsSender.logEvent("performance/application/launch", Collections.singletonMap("time", time));

            boolean reportLaunchOrFeedPerformance = false;
            AppLog.verbose("PerformanceWatcher", "Perf = %s", reportLaunchOrFeedPerformance);

        }
    }

    public static void onFirstDataShown(Context context) {
        if (!firstDataReported) {
            firstDataReported = true;
            // If onAppLaunched has not run yet, launchTime is still 0 and the measured time is the
            // whole clock value.
            final long time = System.currentTimeMillis() - launchTime;
            if (BuildFlags.isDebuggable) {
                AppLog.verbose("PerformanceWatcher", String.format("First data was shown after %d ms", time));
            }
            statsSender.logEvent("performance/feed/loading", Collections.singletonMap("time", time));
        }
    }

    public static void setStatsSender(TechEventsAgent statsSender) {
        PerformanceWatcher.statsSender = statsSender;
    }


}
