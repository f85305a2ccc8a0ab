/*
 * Static setters that assign a presenter provider and two feature toggles into an
 * AutouploadSettingsFragment's non-private fields.
 */
package ru.yandex.blackwolf.settings.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.settings.presenter.AutouploadSettingsPresenter;

public final class AutouploadSettingsFragmentMembers {

    public static void injectPresenter(AutouploadSettingsFragment presenter, Provider<AutouploadSettingsPresenter> presenterProvider) {
        presenter.presenterProvider = presenterProvider;
    }

    /**
     * Despite its name, this setter writes the LimitedVideoToggle into limitedVideoToggle.
     */
    public static void injectErrorReporter(AutouploadSettingsFragment injector, LimitedVideoToggle tracker) {
        injector.limitedVideoToggle = tracker;
    }

    /**
     * Writes the SeparatedAutouploadToggle into separatedAutouploadToggle.
     */
    public static void injectTracker(AutouploadSettingsFragment injector, SeparatedAutouploadToggle tracker) {
        injector.separatedAutouploadToggle = tracker;
    }

}
