/*
 * Sets the settings field of a ShowLicenseAction from outside the class for dependency injection.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.settings.UserSettings;

public final class ShowLicenseActionInjector {
    public static void injectSettings(ShowLicenseAction instance, UserSettings settings) {
        instance.settings = settings;
    }
}
