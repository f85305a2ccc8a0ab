package ru.yandex.searchlib.notification;

import android.content.Context;

/**
 * Makes the starter that (re)shows the notification bar.
 */
public interface NotificationStarterProvider {
    NotificationStarter createStarter(Context context);
}
