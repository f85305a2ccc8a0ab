/*
 * Sends analytics events to an IReporterInternal, adding to every map payload a fixed version
 * string, the app signature and the prefixed experiments. reportEvent and postEvent hand the
 * enriched map to reportEvent, while reportStatboxEvent turns it into a JSON string for
 * reportStatboxEvent. Both paths repeat the report under AnalyticsEvents.defaultEvent when the
 * data has an error key. reportError and reportException pass exceptions through without
 * enrichment.
 */
package com.yandex.pass.analytics;

import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.UserInfo;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.experiments.ExperimentsStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    public final IReporterInternal reporter;

    public final ExperimentsStorage extraData;

    public final ContextUtils signer;

    public AnalyticsReporter(IReporterInternal reporter,
                             ExperimentsStorage extraData,
                             ContextUtils signer) {
        this.reporter = reporter;
        this.extraData = extraData;
        this.signer = signer;
    }

    /**
     * Works on a copy, so the caller's map is left untouched; data must be non-null, since the
     * HashMap copy constructor throws on null. Later puts win: am_version and app_signature
     * replace caller keys with the same names, and experiment entries, added last, replace all of
     * them.
     */
    private Map<String, Object> enrichData(Map<String, String> data) {
        Map<String, Object> enrichedData = new HashMap<>(data);
        enrichedData.put("am_version", "7.9.0");
        enrichedData.put("app_signature", signer.getAppSignature());
        enrichedData.putAll(extraData.getPrefixedExperiments());
        return enrichedData;
    }

    /**
     * Copies entries one at a time, so an entry that JSONObject.put rejects is logged and dropped
     * while the others still reach the string.
     */
    private String toJsonString(Map<String, Object> eventData) {
        JSONObject jsonData = new JSONObject();
        Set<Entry<String, Object>> entries = eventData.entrySet();
        for (Entry<String, Object> entry : entries) {
            try {
                jsonData.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Logger2.error(
                        "toJsonString: '" + entry.getKey() + "' = '" + entry.getValue() + "'", e
                );
            }
        }

        return jsonData.toString();
    }

    private void sendStatboxEvent(String event, Map<String, String> eventData) {
        Map<String, Object> enriched = enrichData(eventData);
        String jsonData = toJsonString(enriched);
        Logger2.debug("reportStatboxEvent: event=" + event + " eventData=" + jsonData);
        reporter.reportStatboxEvent(event, jsonData);
        // Events carrying an error are also reported under the default error event.
        if (enriched.containsKey("error")) {
            reporter.reportEvent(AnalyticsEvents.defaultEvent.getName(), jsonData);
        }
    }

    public void clearUserInfo() {
        reporter.setUserInfo(new UserInfo());
        Logger2.debug("clearMetricaUserInfo");
    }

    /**
     * uid becomes the UserInfo identifier in decimal form, so 42 is sent as "42". The email
     * argument is stored through setType.
     */
    public void setUserInfo(long uid, String email) {
        UserInfo info = new UserInfo(String.valueOf(uid));
        info.setType(email);
        reporter.setUserInfo(info);
        Logger2.debug("setMetricaUserInfo: " + info);
    }

    public void reportError(AnalyticsEvents.AnalyticsEvent event, Exception e) {
        reporter.reportError(event.getName(), e);
    }

    public void reportEvent(AnalyticsEvents.AnalyticsEvent event, Map<String, String> eventData) {
        postEvent(event.getName(), eventData);
    }

    public void reportException(Exception e) {
        reportError(AnalyticsEvents.defaultEvent, e);
    }

    public void postEvent(String eventId, Map<String, String> eventData) {
        Map<String, Object> stringifiedEventData = enrichData(eventData);
        Logger2.debug(
                "postEvent: event=" + eventId +
                        " data=" + stringifiedEventData
        );
        reporter.reportEvent(eventId, stringifiedEventData);
        // Events carrying an error are also reported under the default error event.
        if (stringifiedEventData.containsKey("error")) {
            reporter.reportEvent(AnalyticsEvents.defaultEvent.getName(), stringifiedEventData);
        }
    }

    public void reportStatboxEvent(AnalyticsEvents.AnalyticsEvent event,
                                   Map<String, String> eventData) {
        sendStatboxEvent(event.getName(), eventData);
    }
}
