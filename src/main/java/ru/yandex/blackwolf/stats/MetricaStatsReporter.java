/*
 * Sends the app's analytics through the YandexMetrica library. The constructor builds and applies
 * the library configuration, obtains a reporter and only then sets the static initialized flag, so
 * the flag stays false if either step throws. Plain events and parameter events go through the
 * static YandexMetrica calls. Statbox events and user info go through the reporter instance.
 * logEvent and logTimedEvent send their parameters as one JSON string made by Moshi.
 */
package ru.yandex.blackwolf.stats;

import android.app.Activity;
import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.PulseConfig;
import com.yandex.metrica.UserInfo;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.metrica.YandexMetricaInternalConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildConfig;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ExperimentSettingsReader;
import ru.yandex.blackwolf.StringPair;
import ru.yandex.blackwolf.features.Http2Toggle;
import ru.yandex.blackwolf.util.Clock;

public class MetricaStatsReporter extends AnalyticsAgent {

    /**
     * It is written only at the end of the constructor and never reset here. volatile makes the
     * write visible to other threads.
     */
    public static volatile boolean initialized = false;

    private final IReporterInternal reporter;
    /**
     * An adapter for Object, so maps holding strings, numbers, booleans, lists or nested maps can
     * all be turned into JSON.
     */
    private final JsonAdapter<Object> jsonAdapter = new Moshi.Builder().build().adapter(Object.class);

    public MetricaStatsReporter(Context context) {
        YandexMetricaInternalConfig.Builder configBuilder = YandexMetricaInternalConfig.newBuilder("")
                .withAnrMonitoring(true);
        if (DebugFlags.isDebug) {
            configBuilder.withLogs();
        }
        Map<String, String> clids = getClids();
        if (!clids.isEmpty()) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("Metrica", "use clid " + clids);
            }
            configBuilder.withClids(clids, false);
            if (DebugFlags.isDebug){
                configBuilder.withCustomHosts(Collections.singletonList("https://startup.tst.mobile.yandex.net/"));
            }
        }
        if (com.yandex.a.a.a.a(context)) {
            configBuilder.withCustomHosts(Arrays.asList("http://", "https://startup.mobile.webvisor.com", "https://u.startup.mobile.webvisor.com"));
        }
        // The three Pulse metrics below are each tagged with this variation. It is http_2 when the
        // http_2.0 experiment is enabled and http_1 otherwise.
        String queryType;
        if (new ExperimentSettingsReader(context).readExperiment("http_2.0", Http2Toggle::new).getEnabled()) {
            queryType = "http_2";
        } else {
            queryType = "http_1";
        }

        configBuilder.withPulseConfig(PulseConfig.newBuilder(context, "PULSE_APP_ID")
                .addVariation("http_query_speed_bytes_per_sec", queryType)
                .addVariation("http_query_duration", queryType)
                .addVariation("clients_features_query_duration", queryType)
                .build())
                .withInstalledAppCollecting(false);

        YandexMetricaInternal.initialize(context, configBuilder.build());

        reporter = YandexMetricaInternal.getReporter(context, "");

        initialized = true;
    }

    /**
     * Adds the current time in milliseconds under the key timestamp, overwriting any existing
     * entry. It writes into the caller's own map when one is given, or into a new one-entry map
     * when params is null.
     */
    private Map<String, Object> addTimestamp(Map<String, Object> params) {
        if (params == null)
            params = new HashMap<>(1);
        params.put("timestamp", Clock.DEFAULT.currentTimeMillis());
        return params;
    }

    /**
     * The map comes from a single build-time pair, so it holds at most one entry and is empty when
     * BuildConfig.CLID is null.
     */
    private static Map<String, String> getClids() {
        HashMap<String, String> clids = new HashMap<>();
        StringPair clid = BuildConfig.CLID;
        if (clid != null)
            clids.put(clid.getFirst(), clid.getSecond());
        return clids;
    }

    @Override
    public com.yandex.pulse.histogram.Histogram createHistogram(MetricSpec metricSpec) {
        // Delegates to the spec, unlike NoOpStatsReporter, which builds a sparse histogram from
        // the spec's name.
        return metricSpec.createHistogram();
    }

    @Override
    public void resetUserInfo() {
        // An empty UserInfo replaces whatever setUserId stored on the reporter.
        reporter.setUserInfo(new UserInfo());
    }

    @Override
    public void sendStructuredEvent(String eventName, String eventCategory, String eventAction) {
        // The category becomes the only key and the action its value. The base sendEvent routes
        // names with at least two slashes here, so a/b/c reports event a with {b=c}, and a/b/c/d
        // gives {b=c/d}.
        Map<String, Object> params = Collections.<String, Object>singletonMap(eventCategory, eventAction);
        sendEventParams(eventName, params);
    }

    @Override
    public void reportError(String eventName, Throwable throwable) {
        // Uses the static library call rather than the reporter instance.
        YandexMetrica.reportError(eventName, throwable);
    }

    @Override
    public void sendEventParams(String eventName, Map<String, Object> eventParams) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("Metrica", "send:: " + eventName + " " + eventParams);
        }
        YandexMetrica.reportEvent(eventName, eventParams);
    }

    @Override
    public void sendEventWithFlags(String eventName, Set<String> flagNames) {
        // With null flags the name goes to the base sendEvent, where slashes still split it into a
        // structured event. Flags {x, y} give {x=true, y=true}, and an empty set sends an empty
        // map.
        if (flagNames == null) {
            sendEvent(eventName);
        } else {
            Map<String, Object> params = new HashMap<>(flagNames.size());
            for (String flag : flagNames) {
                params.put(flag, true);
            }
            sendEventParams(eventName, params);
        }
    }

    @Override
    protected void doSendEvent(String eventName) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("Metrica", "send:: " + eventName);
        }
        // Reports just the name. sendEvent reaches it for names with fewer than two slashes, and
        // sendPlainEvent reaches it for any name.
        YandexMetrica.reportEvent(eventName);
    }

    @Override
    public void putEnvironmentValue(String key, String value) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("Metrica", String.format("putAppEnvironmentValue: key = %s, value = %s", key, value));
        }
        YandexMetricaInternal.putAppEnvironmentValue(key, value);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {
        // For example, {count=2} is sent as the string {"count":2}.
        String args = jsonAdapter.toJson(params);
        sendStatboxEvent(eventName, args);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("Metrica", "onResumeActivity");
        }
        // StatsFragment.onResume calls this, and it calls onActivityPaused from onPause.
        YandexMetrica.resumeSession(activity);
    }

    @Override
    public void sendPlainEvent(String eventName) {
        // Skips the slash splitting in sendEvent, so a/b/c is reported as one plain name.
        doSendEvent(eventName);
    }

    @Override
    public void sendStatboxEvent(String eventName, String arguments) {
        // arguments may be null, as the base logSimpleEvent passes.
        reporter.reportStatboxEvent(eventName, arguments);
    }

    @Override
    public void logTimedEvent(String eventName, Map<String, Object> params) {
        // params now points to the map from addTimestamp: the caller's own map with timestamp
        // added, or a new map when it was null.
        params = addTimestamp(params);
        sendStatboxEvent(eventName, jsonAdapter.toJson(params));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (DebugFlags.isDebuggable) {
            AppLog.verbose("Metrica", "onPauseActivity");
        }
        YandexMetrica.pauseSession(activity);
    }

    @Override
    public void setUserId(String userId) {
        // String.valueOf turns a null userId into the text null instead of passing null on.
        reporter.setUserInfo(new UserInfo(String.valueOf(userId)));
    }

    @Override
    public void logEventWithoutParams(String eventName) {
        // The statbox arguments become a JSON object whose only key is timestamp.
        logTimedEvent(eventName, null);
    }
}
