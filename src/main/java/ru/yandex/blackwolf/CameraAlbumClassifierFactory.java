/*
 * Dagger Factory that builds a new CameraAlbumClassifier on each get, passing it the
 * SettingsManager the provider returns at that moment; create and newInstance are static routes to
 * the same construction.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class CameraAlbumClassifierFactory implements Factory<CameraAlbumClassifier> {

    private final Provider<SettingsManager> settingsProvider;

    public CameraAlbumClassifierFactory(Provider<SettingsManager> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static CameraAlbumClassifier newInstance(Provider<SettingsManager> settingsProvider) {
        return new CameraAlbumClassifier(settingsProvider.get());
    }

    public static CameraAlbumClassifierFactory create(Provider<SettingsManager> settingsProvider) {
        return new CameraAlbumClassifierFactory(settingsProvider);
    }

    @Override
    public CameraAlbumClassifier get() {
        return newInstance(settingsProvider);
    }
}
