/*
 * Turns fields of a push message Bundle into analytics parameters and reports them, either
 * directly through the AnalyticsAgent or by attaching records to an Intent. Each field is read
 * with a fallback chain, so missing or malformed values become fixed placeholder strings instead
 * of failing. track and trackTapped both build their parameters through buildParams, while the
 * template-only events send just the "template" value.
 */
package ru.yandex.blackwolf.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.stats.Analytics;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CollectionUtils2;

public class PushAnalyticsHelper {

    private final AnalyticsAgent statsTracker;

    @Inject
    public PushAnalyticsHelper(AnalyticsAgent statsTracker) {
        this.statsTracker = statsTracker;
    }

    /**
     * Tries "t" first, then "database_id", then falls back to "unknown". An empty string counts as
     * missing, just like an absent key.
     */
    private static String getPushId(Bundle message) {
        String pushId = message.getString("t");
        if (TextUtils.isEmpty(pushId)) {
            pushId = message.getString("database_id");
        }
        if (TextUtils.isEmpty(pushId)) {
            pushId = "unknown";
        }
        return pushId;
    }

    /**
     * A top-level "transit_id" wins. Otherwise it is read from the JSON string under "xiva". If
     * "xiva" is absent the result is "no_transit_id". If the JSON is malformed or lacks the key,
     * getString throws and the result is "transit_id_wrong_format"; for example, xiva =
     * {"other":1} gives that value.
     */
    private static String getTransitId(Bundle message) {
        String key = "transit_id";
        String transitId = message.getString(key);
        if (TextUtils.isEmpty(transitId)) {
            String xiva = message.getString("xiva");
            if (TextUtils.isEmpty(xiva)) {
                transitId = "no_transit_id";
            } else {
                try {
                    transitId = new JSONObject(xiva).getString(key);
                } catch (JSONException e) {
                    AppLog.error("PushAnalyticsHelper", e.getMessage(), e);
                    transitId = "transit_id_wrong_format";
                }
            }
        }
        return transitId;
    }

    private static String getGroupAndAction(Bundle message) {
        String groupType = message.getString("group_type");
        String actionType = message.getString("action_type");
        // "none" is returned only when both fields are missing or empty. If just one is present,
        // the other concatenates as the text "null": group "photos" with no action gives
        // "photos_null".
        if (TextUtils.isEmpty(groupType)
            && TextUtils.isEmpty(actionType)) {
            return "none";
        }
        return groupType + "_" + actionType;
    }

    private static String getTemplate(Bundle message) {
        return message.getString("template");
    }

    private Map<String, String> buildParams(final Bundle message) {
        return CollectionUtils2.mapOf(
                getPushId(message),
                getGroupAndAction(message),
                "transit_id",
                getTransitId(message)
        );
    }

    /**
     * Attaches two records to the intent instead of sending them now. One is the tap with the full
     * parameters, and the other is a click-through record keyed only by template.
     */
    void trackTapped(Intent intent, Bundle message) {
        Analytics analytics1 =
            new Analytics("push_tapped", buildParams(message));
        Analytics analytics2 =
            new Analytics("push_tapped_ctr", "template", getTemplate(message));
        AnalyticsAgent.addAnalytics(intent, new Analytics[] { analytics1, analytics2 });
    }

    public void track(String event, Bundle message) {
        // The parameters are copied into a new HashMap before being passed to the tracker.
        statsTracker.track(event, new HashMap<String, String>(buildParams(message)));
    }

    void trackTemplate(String event, Bundle message) {
        // singletonMap accepts a null value, so a message without "template" is tracked with a
        // null template.
        statsTracker.track(event, java.util.Collections.singletonMap("template", getTemplate(message)));
    }

}
