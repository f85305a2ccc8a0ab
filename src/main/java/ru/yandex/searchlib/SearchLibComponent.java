package ru.yandex.searchlib;

import android.content.Context;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.stat.MetricaLogger;

/**
 * Base interface for components (bar and widget) of SearchLib.
 */
public interface SearchLibComponent {

    /**
     * Return {@link ComponentInstaller} associated with given component.
     * @param context application context
     * @param clidManager clid manager
     * @param notificationPreferences notification preferences
     * @param preferencesHelper local preferences helper
     * @param metricaLogger metrica logger
     * @return installer instance for given component
     */
    ComponentInstaller createInstaller(Context context, ClidManager clidManager,
                                       NotificationPreferences notificationPreferences,
                                       LocalPreferencesHelper preferencesHelper,
                                       MetricaLogger metricaLogger);
}
