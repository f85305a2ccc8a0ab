package ru.yandex.blackwolf;

import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * A injector for MainActivity objects.
 */
public final class MainActivityInjector {

    /**
     * Inject settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void injectSettings(final MainActivity instance, final SettingsManager settings) {
        // Field injection: the field must not be private for this assignment to compile.
        instance.settings = settings;
    }
}
