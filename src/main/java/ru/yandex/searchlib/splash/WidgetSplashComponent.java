/*
 * Plugs the widget's type code and component name into BaseSplashComponent; all other splash
 * behaviour comes from the base class.
 */
package ru.yandex.searchlib.splash;

import android.content.Context;

import ru.yandex.searchlib.notification.NotificationPreferences;

/**
 * Splash component for the widget, type 2.
 */
final class WidgetSplashComponent extends BaseSplashComponent {
    WidgetSplashComponent(Context applicationContext, NotificationPreferences notificationPreferences) {
        super(applicationContext, notificationPreferences);
    }

    @Override
    protected final int getType() {
        // 2 is the widget's component code, the same one InstallStatusHelper uses for the widget's
        // install status.
        return 2;
    }

    @Override
    protected final String getComponentName() {
        return "WIDGET";
    }
}
