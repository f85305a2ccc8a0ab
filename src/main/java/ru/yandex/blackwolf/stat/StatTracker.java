package ru.yandex.blackwolf.stat;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Times the process start (application constructed, onCreate begun, start finished) and reports
 * it with the first component that used the process.
 */
public final class StatTracker {
    private static long constructedAt;
    private static long trackingStartedAt;
    private static volatile AnalyticsAgent agent = AnalyticsAgent.NO_OP;

    private StatTracker() {
    }

    public static void init() {
        constructedAt = SystemClock.elapsedRealtime();
    }

    public static void startTracking() {
        trackingStartedAt = SystemClock.elapsedRealtime();
    }

    public static void setAgent(AnalyticsAgent analyticsAgent) {
        agent = analyticsAgent;
    }

    public static void finishStartup() {
        long now = SystemClock.elapsedRealtime();
        Map<String, Object> params = new HashMap<>();
        params.put("since_constructed_ms", now - constructedAt);
        params.put("on_create_ms", now - trackingStartedAt);
        agent.sendEventParams("app_startup", params);
    }

    public static void record(ComponentUseEvent event) {
        Map<String, Object> params = new HashMap<>();
        params.put("component", event.component.getClass().getName());
        params.put("caller_pid", event.callerPid);
        params.put("caller_uid", event.callerUid);
        params.put("since_constructed_ms", SystemClock.elapsedRealtime() - constructedAt);
        agent.sendEventParams("first_component_use", params);
    }

    public static final class ComponentUseEvent {
        final Object component;
        final int callerPid;
        final int callerUid;

        public ComponentUseEvent(Object component, int callerPid, int callerUid) {
            this.component = component;
            this.callerPid = callerPid;
            this.callerUid = callerUid;
        }
    }
}
