/*
 * Static, process-wide tracer. Each mark method records SystemClock.elapsedRealtime() under a
 * fixed step name in an insertion-ordered map. Each report method turns the collected marks into
 * offsets from the earliest mark, sends them as one event through the current agent, and clears
 * the map. Until setAgent is called, events go to AnalyticsAgent.NO_OP. record sends its own event
 * and leaves the marks alone.
 */
package ru.yandex.blackwolf.stat;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Marks the steps of a start (application built and created, main activity created, started,
 * resumed, first drawn) and reports them, as milliseconds after the first mark, once the main
 * screen has drawn; also reports which component was the first to use the process.
 */
public final class StartupTrace {
    /**
     * LinkedHashMap keeps first-insertion order, and report takes the first entry as its baseline.
     * Marking a name again updates its time but not its position.
     */
    private static final Map<String, Long> marks = new LinkedHashMap<>();
    /**
     * volatile, so an agent set on one thread is seen by record, which reads it without holding
     * the class lock.
     */
    private static volatile AnalyticsAgent agent = AnalyticsAgent.NO_OP;

    private StartupTrace() {
    }

    public static void setAgent(AnalyticsAgent analyticsAgent) {
        agent = analyticsAgent;
    }

    public static void init() {
        mark("app_constructed");
    }

    public static void startTracking() {
        mark("app_create_start");
    }

    public static void finishStartup() {
        mark("app_create_end");
    }

    public static void markConstructed() {
        mark("activity_constructed");
    }

    public static void markCreateStart() {
        mark("activity_create_start");
    }

    public static void markCreateEnd() {
        mark("activity_create_end");
    }

    public static void markStartBegin() {
        mark("activity_start_begin");
    }

    public static void markStartEnd() {
        mark("activity_start_end");
    }

    public static void markResumeBegin() {
        mark("activity_resume_begin");
    }

    public static void markResumeEnd() {
        mark("activity_resume_end");
    }

    public static void markDispatchDraw() {
        mark("first_draw");
    }

    public static void markDiskReady() {
        report("startup_disk_ready");
    }

    public static void markFirstMainActivity() {
        report("startup_first_main_activity");
    }

    public static void markRestored() {
        report("startup_restored");
    }

    /**
     * The component is identified by its runtime class name; the caller's pid and uid are sent as
     * given.
     */
    public static void record(ComponentUseEvent event) {
        Map<String, Object> params = new HashMap<>();
        params.put("component", event.component.getClass().getName());
        params.put("caller_pid", event.callerPid);
        params.put("caller_uid", event.callerUid);
        agent.sendEventParams("first_component_use", params);
    }

    private static synchronized void mark(String name) {
        marks.put(name, SystemClock.elapsedRealtime());
    }

    private static synchronized void report(String eventName) {
        Map<String, Object> params = new LinkedHashMap<>();
        Long first = null;
        for (Map.Entry<String, Long> entry : marks.entrySet()) {
            if (first == null) {
                first = entry.getValue();
            }
            // Example: marks at 5000, 5020 and 5300 ms become 0, 20 and 300. With no marks, the
            // event is sent with empty params.
            params.put(entry.getKey(), entry.getValue() - first);
        }
        // Each series of marks is reported once; a later report sees only marks made after this
        // one.
        marks.clear();
        agent.sendEventParams(eventName, params);
    }

    /**
     * An immutable value handed to record, which reads its three fields.
     */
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
