/*
 * Dagger factory that builds a MainRouter from six providers: credentials, an ActivityRouter, an
 * analytics agent, Android Resources and two autoupload toggles. create only stores the providers;
 * each get or createRouter call resolves all six and passes them to the MainRouter constructor
 * through newInstance.
 */
package ru.yandex.blackwolf.routers;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ResourcesRouterFactory implements Factory {
    /**
     * The fields are kept in MainRouter constructor order, and createRouter passes them in that
     * same order, so a new dependency must go into the field list, both constructors and both
     * argument lists at the same position.
     */
    private final Provider<Credentials2> eventProvider;
    private final Provider<ActivityRouter> uiStateProvider;
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AutoUploadModeToggle> settingsProvider;
    private final Provider<SeparatedAutouploadToggle> prefsProvider;

    public ResourcesRouterFactory(Provider<Credentials2> provider, Provider<ActivityRouter> provider2, Provider<AnalyticsAgent> provider3, Provider<Resources> provider4, Provider<AutoUploadModeToggle> provider5, Provider<SeparatedAutouploadToggle> provider6) {
        this.eventProvider = provider;
        this.uiStateProvider = provider2;
        this.statsProvider = provider3;
        this.resourcesProvider = provider4;
        this.settingsProvider = provider5;
        this.prefsProvider = provider6;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are resolved in that order, and
     * a provider that throws stops construction before the later ones are called.
     */
    public static MainRouter newInstance(Provider<Credentials2> provider, Provider<ActivityRouter> provider2, Provider<AnalyticsAgent> provider3, Provider<Resources> provider4, Provider<AutoUploadModeToggle> provider5, Provider<SeparatedAutouploadToggle> provider6) {
        return new MainRouter(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get());
    }

    public static ResourcesRouterFactory create(Provider<Credentials2> provider, Provider<ActivityRouter> provider2, Provider<AnalyticsAgent> provider3, Provider<Resources> provider4, Provider<AutoUploadModeToggle> provider5, Provider<SeparatedAutouploadToggle> provider6) {
        return new ResourcesRouterFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public MainRouter createRouter() {
        return newInstance(this.eventProvider, this.uiStateProvider, this.statsProvider, this.resourcesProvider, this.settingsProvider, this.prefsProvider);
    }

    /**
     * Every call builds a new MainRouter; nothing is memoised in this factory.
     */
    @Override
    public Object get() {
        return createRouter();
    }
}
