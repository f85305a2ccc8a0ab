/*
 * Serves as the analytics agent when no other factory is set. AnalyticsAgent.NO_OP is an instance
 * of it, and the default factory returns NO_OP. Most overrides have empty bodies, and the rest
 * call LoggingProperties.DisableLogging. createHistogram is the only one that returns an object.
 */
package ru.yandex.blackwolf.stats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.LoggingProperties;

import java.util.Map;
import java.util.Set;

@SuppressLint("AndroidLog")
class NoOpStatsReporter extends AnalyticsAgent {

    @Override
    public void sendEventParams(String eventName, Map<String, Object> eventParams) {
        String message = "sendSessionEvent(" + eventName + ", " + eventParams + ")";
        LoggingProperties.DisableLogging();
    }

    @Override
    public void sendEventWithFlags(String eventName, Set<String> flagNames) {
        String message = "sendSessionEvent(" + eventName + ", " + flagNames + ")";
        LoggingProperties.DisableLogging();
    }

    @Override
    public void sendPlainEvent(String eventName) {

    }

    @Override
    public void sendStatboxEvent(String eventName, String arguments) {

    }

    @Override
    public void resetUserInfo() {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public com.yandex.pulse.histogram.Histogram createHistogram(MetricSpec metricSpec) {
        // Returns a real sparse histogram named after the spec, so callers that record into it get
        // an object instead of null.
        return com.yandex.pulse.histogram.Histograms.createSparse(metricSpec.getName());
    }

    @Override
    protected void doSendEvent(String eventName) {
        String message = "doSendSessionEvent(" + eventName + ")";
        LoggingProperties.DisableLogging();
    }

    @Override
    public void sendStructuredEvent(String eventName, String eventCategory, String eventAction) {
        String message = "sendSessionEvent(" + eventName + ", " + eventCategory + ", " + eventAction + ")";
        LoggingProperties.DisableLogging();
    }

    @Override
    public void reportError(String eventName, Throwable throwable) {

    }

    @Override
    public void putEnvironmentValue(String key, String value) {

    }

    @Override
    public void logTimedEvent(String eventName, Map<String, Object> params) {

    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {

    }

    @Override
    public void logEventWithoutParams(String eventName) {

    }

    /**
     * These four are empty like the base versions, so StatsFragment's lifecycle forwarding does
     * nothing while this agent is in use.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }
}
