/*
 * Supplies AutouploadSettingsPresenter objects for injection. It holds providers for SettingsView,
 * LimitedVideoToggle, UserSettings and AutouploadStateLiveData. SettingsViewFactory and
 * AutouploadFactory in this package set produce values of the first and last of these types. Each
 * provide() or get() call resolves all four through newInstance and builds a new presenter.
 */
package ru.yandex.blackwolf.settings.presenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.settings.state.AutouploadStateLiveData;

public final class SettingsPresenterFactory implements Factory {
    /**
     * Supplies the AutouploadStateLiveData, the fourth presenter argument.
     */
    private final Provider<AutouploadStateLiveData> prefsProvider;
    private final Provider<UserSettings> settingsProvider;
    /**
     * Supplies the LimitedVideoToggle, the second presenter argument.
     */
    private final Provider<LimitedVideoToggle> trackerProvider;
    private final Provider<SettingsView> viewProvider;

    /**
     * Parameter order (view, toggle, settings, state) is the order newInstance passes values to
     * the presenter. The distinct Provider types make a swap a compile error.
     */
    public SettingsPresenterFactory(Provider<SettingsView> viewProvider,
                                    Provider<LimitedVideoToggle> trackerProvider,
                                    Provider<UserSettings> settingsProvider,
                                    Provider<AutouploadStateLiveData> prefsProvider) {
        this.viewProvider = viewProvider;
        this.trackerProvider = trackerProvider;
        this.settingsProvider = settingsProvider;
        this.prefsProvider = prefsProvider;
    }

    public static AutouploadSettingsPresenter newInstance(Provider<SettingsView> viewProvider,
                                                          Provider<LimitedVideoToggle> trackerProvider,
                                                          Provider<UserSettings> settingsProvider,
                                                          Provider<AutouploadStateLiveData> prefsProvider){
        // Each provider is resolved once, left to right. An exception from any get() propagates
        // before the presenter exists.
        return new AutouploadSettingsPresenter(viewProvider.get(), trackerProvider.get(), settingsProvider.get(),
                prefsProvider.get());
    }

    public static SettingsPresenterFactory create(Provider<SettingsView> viewProvider,
                                                  Provider<LimitedVideoToggle> trackerProvider,
                                                  Provider<UserSettings> settingsProvider,
                                                  Provider<AutouploadStateLiveData> prefsProvider) {
        return new SettingsPresenterFactory(viewProvider, trackerProvider, settingsProvider, prefsProvider);
    }

    /**
     * Every call returns a new presenter.
     */
    public AutouploadSettingsPresenter provide() {
        return newInstance(viewProvider, trackerProvider, settingsProvider, prefsProvider);
    }

    /**
     * Object return type comes from the raw Factory interface.
     */
    @Override
    public Object get() {
        return provide();
    }
}
