/*
 * Supplies SettingsRouterImpl objects for injection from five providers: ActivityRouter,
 * SettingsRouter, AutoUploadModeToggle, PhotounlimSettingsSwitchOffActionFactory and
 * SeparatedAutouploadToggle. create() stores the providers, and each provide() or get() call
 * resolves all five through newInstance. The results go to a new SettingsRouterImpl in that
 * parameter order. No instance is cached between calls.
 */
package ru.yandex.blackwolf.settings.presenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.routers.ActivityRouter;
import ru.yandex.blackwolf.routers.SettingsRouter;
import ru.yandex.blackwolf.settings.PhotounlimSettingsSwitchOffActionFactory;

public final class AutouploadPresenterFactory implements Factory {
    /**
     * Supplies the AutoUploadModeToggle, the third SettingsRouterImpl argument.
     */
    private final Provider<AutoUploadModeToggle> analyticsProvider;
    /**
     * Supplies the PhotounlimSettingsSwitchOffActionFactory, the fourth argument.
     */
    private final Provider<PhotounlimSettingsSwitchOffActionFactory> prefsProvider;
    private final Provider<ActivityRouter> routerProvider;
    /**
     * Supplies the SeparatedAutouploadToggle, the fifth and last argument.
     */
    private final Provider<SeparatedAutouploadToggle> trackerProvider;
    private final Provider<SettingsRouter> navigatorProvider;

    /**
     * The parameter order (router, navigator, analytics, prefs, tracker) is the order newInstance
     * passes values to SettingsRouterImpl. Each parameter has a distinct Provider type, so a
     * mix-up fails to compile.
     */
    public AutouploadPresenterFactory(Provider<ActivityRouter> routerProvider,
                                      Provider<SettingsRouter> navigatorProvider,
                                      Provider<AutoUploadModeToggle> analyticsProvider,
                                      Provider<PhotounlimSettingsSwitchOffActionFactory> prefsProvider,
                                      Provider<SeparatedAutouploadToggle> trackerProvider) {
        this.routerProvider = routerProvider;
        this.navigatorProvider = navigatorProvider;
        this.analyticsProvider = analyticsProvider;
        this.prefsProvider = prefsProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Calls get() on each provider once, in parameter order, then constructs a new
     * SettingsRouterImpl. An exception from any get() propagates before construction.
     */
    public static SettingsRouterImpl newInstance(Provider<ActivityRouter> routerProvider,
                                                      Provider<SettingsRouter> navigatorProvider,
                                                      Provider<AutoUploadModeToggle> analyticsProvider,
                                                      Provider<PhotounlimSettingsSwitchOffActionFactory> prefsProvider,
                                                      Provider<SeparatedAutouploadToggle> trackerProvider){
        return new SettingsRouterImpl(routerProvider.get(), navigatorProvider.get(), analyticsProvider.get(),
                prefsProvider.get(), trackerProvider.get());
    }

    /**
     * Stores the providers only, and nothing is resolved yet.
     */
    public static AutouploadPresenterFactory create(Provider<ActivityRouter> routerProvider,
                                                    Provider<SettingsRouter> navigatorProvider,
                                                    Provider<AutoUploadModeToggle> analyticsProvider,
                                                    Provider<PhotounlimSettingsSwitchOffActionFactory> prefsProvider,
                                                    Provider<SeparatedAutouploadToggle> trackerProvider) {
        return new AutouploadPresenterFactory(routerProvider, navigatorProvider, analyticsProvider, prefsProvider, trackerProvider);
    }

    /**
     * Each call returns a new SettingsRouterImpl. A single shared router needs caching outside
     * this class.
     */
    public SettingsRouterImpl provide() {
        return newInstance(routerProvider, navigatorProvider, analyticsProvider, prefsProvider, trackerProvider);
    }

    /**
     * Returns Object because Factory is raw. The value is the one provide() builds.
     */
    @Override
    public Object get() {
        return provide();
    }
}
