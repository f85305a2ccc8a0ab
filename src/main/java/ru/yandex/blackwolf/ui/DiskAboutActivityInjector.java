package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * Injects dependencies into instances of {@link DiskAboutActivity}
 * @see DiskAboutActivity
 */
public final class DiskAboutActivityInjector {

    /**
     * Sets the settings manager directly, for use by dependency injection.
     */
    public static void injectSettings(DiskAboutActivity instance, SettingsManager settings) {
        instance.settings = settings;
    }
}
