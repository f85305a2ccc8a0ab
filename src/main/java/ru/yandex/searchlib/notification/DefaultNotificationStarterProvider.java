package ru.yandex.searchlib.notification;

import android.content.Context;
import android.os.Build;

/**
 * Starts the bar through JobScheduler from Android 5.0 on, through the service before.
 */
public class DefaultNotificationStarterProvider implements NotificationStarterProvider {

    @Override
    public NotificationStarter createStarter(final Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new NotificationStarterApi21()
                : new NotificationStarterApi15();
    }
}
