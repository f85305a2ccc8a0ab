/*
 * Forwards app-open reports to the metrica logger under the fixed kind "bar".
 */
package ru.yandex.searchlib.stat;

/**
 * Reports apps opened from the notification bar.
 */
public class BarApplicationLaunchStat implements ApplicationLaunchStat {
    private final MetricaLogger logger;

    public BarApplicationLaunchStat(MetricaLogger logger) {
        this.logger = logger;
    }

    @Override
    public void reportApplicationOpen(String kind, String click, String query, String packageName,
                                      String activityName) {
        // The kind argument is not passed on; every report from here is labelled "bar", whatever
        // the caller gives.
        logger.reportApplicationOpen("bar", click, query, packageName, activityName);
    }
}
