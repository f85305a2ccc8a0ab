/*
 * Dagger Factory that builds a new ContinueBgPreviewLoadCommand on each get(), resolving a
 * NotificationPresenter and UserSettings from their providers at that moment.
 */
package ru.yandex.blackwolf.photoslice;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.settings.UserSettings;

public final class ContinueBgPreviewLoadCommandFactory implements Factory {
    private final Provider<NotificationPresenter> notificationPresenterProvider;
    private final Provider<UserSettings> userSettingsProvider;

    public ContinueBgPreviewLoadCommandFactory(Provider<NotificationPresenter> notificationPresenterProvider, Provider<UserSettings> userSettingsProvider) {
        this.notificationPresenterProvider = notificationPresenterProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    /**
     * Delegates to the static newInstance with the stored providers.
     */
    public ContinueBgPreviewLoadCommand createInstance() {
        return newInstance(notificationPresenterProvider, userSettingsProvider);
    }

    /**
     * Raw Factory type, so the return type is Object, though the value is always a
     * ContinueBgPreviewLoadCommand.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    public static ContinueBgPreviewLoadCommand newInstance(Provider<NotificationPresenter> notificationPresenterProvider, Provider<UserSettings> userSettingsProvider) {
        return new ContinueBgPreviewLoadCommand(notificationPresenterProvider.get(), userSettingsProvider.get());
    }

    /**
     * Only wraps the providers; no command is built until get() or createInstance() is called.
     */
    public static ContinueBgPreviewLoadCommandFactory create(Provider<NotificationPresenter> notificationPresenterProvider, Provider<UserSettings> userSettingsProvider) {
        return new ContinueBgPreviewLoadCommandFactory(notificationPresenterProvider, userSettingsProvider);
    }
}
