package ru.yandex.blackwolf.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class for tracking and sending statistics and reports.
 */
public abstract class AnalyticsAgent implements TechEventsAgent {

    private static final String KEY_ANALYTICS = "ANALYTICS_KEYS";

    public interface AnalyticsFactory {

        AnalyticsAgent fromContext(Context context);
    }

    public static final AnalyticsAgent NO_OP = new NoOpStatsReporter();

    @SuppressWarnings("NullableProblems")
    private static AnalyticsFactory factory = AnalyticsAgent::getDefault;

    private static AnalyticsAgent getDefault(Context context) {
        return NO_OP;
    }

    public static void setFactory(AnalyticsFactory factory) {
        AnalyticsAgent.factory = factory;
    }

    private void sendAnalytics(Analytics analytics) {
        sendEventParams(analytics.getName(), new HashMap<>(analytics.getParams()));
    }

    @Deprecated
    public static synchronized AnalyticsAgent getInstance(Context context) {
        return factory.fromContext(context);
    }

    public static boolean hasAnalytics(Intent intent) {
        return intent.hasExtra(KEY_ANALYTICS);
    }

    public static Intent addKey(Intent intent, String key) {
        return addKeys(intent, new String[]{key});
    }

    private void removeAnalytics(Intent intent) {
        intent.removeExtra(KEY_ANALYTICS);
    }

    public static Intent addAnalytics(Intent intent, Analytics[] analytics) {
        intent.putExtra(KEY_ANALYTICS, analytics);
        return intent;
    }

    /**
     * Add key for analytics
     *
     * @param keys analytics keys
     * @return intent to startActivity with analytics keys
     */
    public static Intent addKeys(Intent intent, String[] keys) {
        Analytics[] analytics = new Analytics[keys.length];
        for (int i = 0; i < keys.length; i++) {
            analytics[i] = new Analytics(keys[i]);
        }
        intent.putExtra(KEY_ANALYTICS, analytics);
        return intent;
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {

    }

    /**
     * Send analytics which has been stored in bundle
     *
     * @param extras bundle with analytics
     */
    public void sendFromBundle(Bundle extras) {
        if (extras.containsKey(KEY_ANALYTICS)) {
            Parcelable[] parcelables = extras.getParcelableArray(KEY_ANALYTICS);
            if (parcelables != null && parcelables.length > 0) {
                for (Parcelable parcelable : parcelables) {
                    sendAnalytics((Analytics) parcelable);
                }
            }
        }
    }

    /**
     * Send event by <code>eventName</code>.
     *
     * @param eventName name / path of the event to be sent
     */
    public void sendEvent(String eventName) {
        final String[] parts = eventName.split("/", 3);
        if (parts.length >= 3) {
            sendStructuredEvent(parts[0], parts[1], parts[2]);
        } else {
            doSendEvent(eventName);
        }
    }

    /**
     * Send event by <code>eventNamePrefix</code> and <code>eventNameSuffix</code>
     *
     * @param eventNamePrefix event name without suffix
     * @param eventNameSuffix event name suffix
     */
    public void sendEventWithSuffix(String eventNamePrefix, String eventNameSuffix) {
        if (eventNameSuffix == null) {
            sendEvent(eventNamePrefix);
        } else {
            sendEvent(eventNamePrefix + eventNameSuffix);
        }
    }

    // The names the callers use for sendEvent and reportEvent.

    public void logError(String eventName, Throwable throwable) {
        reportError(eventName, throwable);
    }

    public void track(String eventName) {
        sendEvent(eventName);
    }

    public void trackEvent(String eventName) {
        sendEvent(eventName);
    }

    public void report(String eventName) {
        sendEvent(eventName);
    }

    public void track(String eventName, Map<String, ?> params) {
        reportEvent(eventName, params);
    }

    public void trackEvent(String eventName, Map<String, ?> params) {
        reportEvent(eventName, params);
    }

    /** An event with one plain value as its arguments (the smart rate dialogs name the button or the rating). */
    public void reportEvent(String eventName, String value) {
        sendStatboxEvent(eventName, value);
    }

    public void report(String eventName, Map<String, ?> params) {
        reportEvent(eventName, params);
    }

    protected abstract void doSendEvent(String eventName);

    /**
     * Sends structured event.
     *
     * @param eventName     event name
     * @param eventCategory event category
     * @param eventAction   event action
     */
    public abstract void sendStructuredEvent(String eventName, String eventCategory, String eventAction);

    /**
     * Send error report.
     *
     * @param eventName name
     * @param throwable error
     */
    public abstract void reportError(String eventName, Throwable throwable);

    /**
     * Send custom event.
     *
     * @param eventName   event name
     * @param eventParams map of parameters
     */
    public abstract void sendEventParams(String eventName, Map<String, Object> eventParams);

    public abstract void sendEventWithFlags(String eventName, Set<String> flagNames);

    public abstract void putEnvironmentValue(String key, String value);

    public abstract void sendPlainEvent(String eventName);

    public abstract void sendStatboxEvent(String eventName, String arguments);


    public boolean handleIntent(Intent intent) {
        if (hasAnalytics(intent)) {
            sendFromBundle(intent.getExtras());
            removeAnalytics(intent);
            return true;
        }
        return false;
    }

    @Override
    public void logSimpleEvent(String eventName) {
        sendStatboxEvent(eventName, null);
    }

    public abstract void resetUserInfo();

    public abstract void setUserId(String userId);

    public abstract com.yandex.pulse.histogram.Histogram createHistogram(MetricSpec metricSpec);
}
