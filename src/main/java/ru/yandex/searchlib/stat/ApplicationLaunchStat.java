package ru.yandex.searchlib.stat;

/**
 * Reports that an app was opened from the library (from a suggest, the widget, navigation).
 */
public interface ApplicationLaunchStat {
    void reportApplicationOpen(String kind, String click, String query, String packageName,
                               String activityName);
}
