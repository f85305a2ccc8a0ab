/*
 * Acts as the central event sink for the stat classes. Callers get a ParamsBuilder from newParams,
 * add their own keys, then pass it to reportEvent. reportEvent appends place and version,
 * optionally logs, and forwards the map to the current StatEventReporter. Until setEventReporter
 * is called, events and errors go to a built-in reporter that discards them. The class also keeps
 * the last application seen by reportBarApplicationChanged, so consecutive repeats are not
 * reported.
 */
package ru.yandex.searchlib.stat;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import ru.yandex.searchlib.StatEventReporter;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.util.Log;

public class MetricaLogger {
    final static String TAG = "[SL:MetricaLogger]";

    /**
     * Each name in this collection adds one side_informer_<name> key in reportBarClicked and one
     * slot to that method's map capacity.
     */
    private Collection<String> sideInformers = Collections.emptyList();

    /**
     * No-op default, so reporting works before setEventReporter is called; any events sent in that
     * window are lost.
     */
    private StatEventReporter eventReporter = new StatEventReporter() {
        @Override
        public final void reportEvent(String message, Map<String, Object> params) {
            // No code
        }

        @Override
        public final void reportError(String message, Throwable throwable) {
            // No code
        }
    };

    public ParamsBuilder newParams(int initialCapacity) {
        return new ParamsBuilder(initialCapacity + 2); // room for 'place' and 'version'
    }

    /**
     * A null kind throws NullPointerException from the string switch. Any value other than "bar"
     * or "widget" maps to the empty string; for example "overlay" becomes "".
     */
    public static String toKind(String kind) {
        switch (kind) {
            case "bar":
                return "bar";
            case "widget":
                return "widget";
            default:
                return "";
        }
    }

    public void reportInstall() {
        reportEvent("searchlib_install", newParams(0));
    }

    public void reportSkipInformersUpdateDelay(long delay, long timeSinceDelay) {
        ParamsBuilder builder = newParams(2)
                .put("delay", delay)
                .put("time_since_delay", timeSinceDelay);
        reportEvent("searchlib_skip_informers_update_delay_in_progress", builder);
    }

    /**
     * The last value is boxed, so a null is stored as a null value under time_since_last_attempt
     * rather than being left out.
     */
    public void reportInformersUpdateDelayed(long delay, long ttlValue, Long timeSinceLastAttempt) {
        ParamsBuilder builder = newParams(3)
                .put("delay", delay)
                .put("ttl_value", ttlValue)
                .put("time_since_last_attempt", timeSinceLastAttempt);
        reportEvent("searchlib_informers_update_delayed", builder);
    }

    public void reportBarElementClick(String informer) {
        ParamsBuilder builder = newParams(1).put("element", informer);
        reportEvent("searchlib_bar_element_clicked", builder);
    }

    public void reportEventWithApplication(String eventName, String application) {
        ParamsBuilder params = newParams(1).put("application", application);
        reportEvent(eventName, params);
    }

    public void reportExternalAppWakeup(String purpose, String from, String extraData) {
        ParamsBuilder params = newParams(3).put("from", from).put("purpose", purpose).put("extra", extraData);
        reportEvent("searchlib_external_app_wakeup", params);
    }

    public void reportSearchClicked(String kind, String click, String uuid, String searchString) {
        ParamsBuilder params = newParams(4)
                .put("kind", toKind(kind))
                .put("source", click)
                .put("searchlib_uuid", uuid)
                .put("application", searchString);
        reportEvent("searchlib_search_clicked", params);
    }

    /**
     * Package-private entry used by SearchUiStat and WidgetStat. The intent value joins package
     * and activity with a colon and writes a literal null for an empty or null activity; for
     * example "pkg" with "" gives "pkg:null".
     */
    void reportApplicationOpen(String kind, String application, String source, String packageName, String activityName) {
        ParamsBuilder params = newParams(4)
                .put("kind", toKind(kind))
                .put("source", source)
                .put("application", application)
                .put("intent", packageName + ":" + (TextUtils.isEmpty(activityName) ? "null" : activityName));
        reportEvent("searchlib_application_open", params);
    }

    /**
     * Logs locally only when logging is enabled, but always forwards to the reporter, including
     * the no-op default.
     */
    public void reportError(String message, Throwable throwable) {
        if (Log.isEnabled()) {
            Log.suppressLogging(TAG, message, throwable);
        }
        eventReporter.reportError(message, throwable);
    }

    public void reportEvent(String eventName, ParamsBuilder builder) {
        // Changes the caller's builder: place and version are put last and overwrite any
        // same-named keys. A builder reused for another event would therefore carry all earlier
        // keys along.
        builder.put("place", "SearchLib").put("version", "5051009");
        if (Log.isEnabled()) {
            Log.suppressLogging2(TAG, "Report event name: " + eventName + "; attributes: " + builder);
        }
        // The reporter receives the builder's live backing map, not a copy.
        eventReporter.reportEvent(eventName, builder.getParams());
    }

    public void reportInformersChanged(String where, boolean navigation) {
        ParamsBuilder params = newParams(2)
                .put("changed", where)
                .put("value", navigation);
        reportEvent("searchlib_informers_changed", params);
    }

    public void reportInformersUpdateStarted(String uuid, boolean jobScheduler, boolean force,
            boolean network, String bucket) {
        ParamsBuilder params = newParams(5)
                .put("update_uuid", uuid)
                .put("job_scheduler", jobScheduler)
                .put("force", force)
                .put("network", network)
                .put("bucket", bucket);
        reportEvent("searchlib_informers_update_started", params);
    }

    public void reportInformersUpdated(String uuid, boolean jobScheduler, boolean force,
            boolean network, String bucket, String result) {
        ParamsBuilder params = newParams(6)
                .put("update_uuid", uuid)
                .put("job_scheduler", jobScheduler)
                .put("force", force)
                .put("network", network)
                .put("bucket", bucket)
                .put("result", result);
        reportEvent("searchlib_informers_updated", params);
    }

    /**
     * No null check is made here, so passing null makes every later report and error call throw
     * NullPointerException.
     */
    public void setEventReporter(StatEventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    public void reportBarClicked(InformersSettings informersSettings, String openCause, boolean opensInSearchApp, boolean isVoice) {
        // The capacity covers six fixed keys (trend, open_serp, voice, weather, traffic, rates)
        // plus one per side informer.
        ParamsBuilder params = newParams(6 + sideInformers.size())
                .put("trend", !TextUtils.isEmpty(openCause))
                .put("open_serp", opensInSearchApp)
                .put("voice", isVoice);
        params.put("weather", informersSettings.isInformerEnabled("weather"));
        params.put("traffic", informersSettings.isInformerEnabled("traffic"));
        // The rates key is read from the "currency" informer setting.
        params.put("rates", informersSettings.isInformerEnabled("currency"));
        for (String informerName : sideInformers) {
            params.put("side_informer_" + informerName, informersSettings.isInformerEnabled(informerName));
        }
        reportEvent("searchlib_bar_clicked", params);
    }

    public void reportEnableBar(boolean enable, int uid) {
        ParamsBuilder params = newParams(2)
                .put("enable", enable)
                .putIf("install_source", uid, enable && uid != -1);
        reportEvent("searchlib_enable_bar", params);
    }

    public void reportSplashShown(boolean bar, String origin) {
        ParamsBuilder params = newParams(2)
                .put("kind", origin)
                .put("opt_in", bar);
        reportEvent("searchlib_splash_shown", params);
    }

    public void reportSplashAction(boolean bar, String button, String origin) {
        ParamsBuilder params = newParams(3)
                .put("kind", origin)
                .put("opt_in", bar)
                .put("action", button);
        reportEvent("searchlib_splash_action", params);
    }

    public void reportUpdate() {
        reportEvent("searchlib_update", newParams(0));
    }

    public void reportInformersUpdateScheduleFailed(String reason) {
        reportEvent("searchlib_informers_update_schedule_failed",
                newParams(1).put("reason", reason));
    }

    public void reportSettingsChanged(String what, boolean value) {
        ParamsBuilder params = newParams(2)
                .put("changed", what)
                .put("value", value);
        reportEvent("searchlib_settings_changed", params);
    }

    /**
     * Last non-null application passed to reportBarApplicationChanged; it starts null, so the
     * first non-null call always reports.
     */
    private String lastApplication = null;

    public void reportBarApplicationChanged(String application, boolean willShowBar) {
        if (application == null) {
            return;
        }
        // Example: calls with A, A, B, A report A, B, A, skipping only the second A. A change in
        // willShowBar alone never triggers a report, and a null application returns before this
        // state is read or updated.
        if (lastApplication == null || !lastApplication.equals(application)) {
            reportEvent("searchlib_bar_application_changed",
                    newParams(2).put("app", application).put("will_show_bar", willShowBar));
        }
        lastApplication = application;
    }
}
