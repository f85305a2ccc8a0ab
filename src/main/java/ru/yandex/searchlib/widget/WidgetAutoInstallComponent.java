/*
 * Widget component with auto-install always enabled. Each createInstaller call builds a fresh
 * CommonWidgetInstaller for the info provider's class and wraps it in a
 * SearchLibWidgetComponentInstaller, together with the same provider, splash config and
 * preferences. The widget info provider and splash config are fixed at construction and shared by
 * every installer this component creates.
 */
package ru.yandex.searchlib.widget;

import android.content.Context;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.ComponentInstaller;
import ru.yandex.searchlib.SplashConfig;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.stat.MetricaLogger;

public class WidgetAutoInstallComponent implements WidgetComponent {

    private final WidgetInfoProvider widgetInfoProvider;
    private final SplashConfig splashConfig;

    public WidgetAutoInstallComponent(final WidgetInfoProvider widgetInfoProvider,
                                      final SplashConfig splashConfig) {
        this.widgetInfoProvider = widgetInfoProvider;
        this.splashConfig = splashConfig;
    }

    @Override
    public ComponentInstaller createInstaller(final Context context,
                                              final ClidManager clidManager,
                                              final NotificationPreferences notificationPreferences,
                                              final LocalPreferencesHelper prefsHelper,
                                              final MetricaLogger metricaLogger) {
        // prefsHelper goes to both installers, so both read and write the same local preferences.
        final CommonWidgetInstaller commonWidgetInstaller = new CommonWidgetInstaller(context,
                widgetInfoProvider.getProviderClass(), prefsHelper, metricaLogger);
        return new SearchLibWidgetComponentInstaller(context, commonWidgetInstaller,
                widgetInfoProvider, splashConfig, notificationPreferences, prefsHelper);
    }

    @Override
    public WidgetInfoProvider getWidgetInfoProvider() {
        return widgetInfoProvider;
    }

    @Override
    public void refreshWidgetInfo(final Context context) {
        // Refreshing only asks the provider to apply its defaults for the given context.
        widgetInfoProvider.applyDefaults(context);
    }

    @Override
    public boolean isAutoInstallEnabled() {
        // Fixed at true, whatever the splash config or context.
        return true;
    }
}
