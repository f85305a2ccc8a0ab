package ru.yandex.searchlib.splash;

import android.content.Context;

import ru.yandex.searchlib.notification.NotificationStarterHelper;

/**
 * Starts the bar notification from a splash screen.
 */
class NotificationStarterInteractor {
    final Context context;

    NotificationStarterInteractor(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts the bar in the app that holds it. */
    void start(String barClid) {
        NotificationStarterHelper.startForApplication(context, barClid);
    }
}
