/*
 * Sets dependencies on a DeveloperSettingsFragment by direct field assignment, one static method
 * per field. Nothing is checked, so each call has to come before the fragment reads the field it
 * sets.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class DeveloperSettingsActivityInjector {
    public static void injectTarget(DeveloperSettingsActivity.DeveloperSettingsFragment target, StrictModeController controller) {
        target.taskDispatcher = controller;
    }

    public static void injectService(DeveloperSettingsActivity.DeveloperSettingsFragment target, RequestListener service) {
        target.commandQueue = service;
    }

    public static void injectSettings(DeveloperSettingsActivity.DeveloperSettingsFragment target, DeveloperSettings settings) {
        target.experimentsStore = settings;
    }
}
