/*
 * Dagger factory for DiskNotificationReporter holding one NotificationManagerCompat provider.
 * provide and get resolve it through newInstance, while newReporter takes a manager that is
 * already resolved.
 */
package ru.yandex.blackwolf.analytics;

import javax.inject.Provider;

public final class DiskNotificationReporterFactory implements dagger.internal.Factory {
    private Provider<androidx.core.app.NotificationManagerCompat> notificationManagerProvider;

    public DiskNotificationReporterFactory(Provider<androidx.core.app.NotificationManagerCompat> notificationManagerProvider) {
        this.notificationManagerProvider = notificationManagerProvider;
    }

    public static DiskNotificationReporter newReporter(androidx.core.app.NotificationManagerCompat notificationManager) {
        return new DiskNotificationReporter(notificationManager);
    }

    /**
     * Calls provider.get() once per reporter built, so each provide call triggers a fresh lookup.
     */
    public static DiskNotificationReporter newInstance(Provider<androidx.core.app.NotificationManagerCompat> provider) {
        return new DiskNotificationReporter(provider.get());
    }

    /**
     * Returns a new reporter each time.
     */
    public DiskNotificationReporter provide() {
        return newInstance(this.notificationManagerProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
