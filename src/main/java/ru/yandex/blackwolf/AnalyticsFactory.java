/*
 * Supplies an AnalyticsReporter built from AutouploadPrefs. get() goes through the instance method
 * to the Provider overload, which resolves the prefs, and then to the instance overload, which
 * calls the static CoreModule.bindAutouploadAnalytics. No result is kept, so each get() asks both
 * the provider and the module again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;

public final class AnalyticsFactory implements Factory {
    /**
     * This field is not final; the constructor sets it, and get() passes it to provideAnalytics.
     */
    private Provider<AutouploadPrefs> settingsProvider;

    public AnalyticsFactory(Provider<AutouploadPrefs> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public AnalyticsReporter provideAnalytics() {
        return AnalyticsFactory.provideAnalytics(this.settingsProvider);
    }

    @Override
    public Object get() {
        return provideAnalytics();
    }

    /**
     * Resolving here lets code that already holds an AutouploadPrefs skip the provider and call
     * the overload below directly.
     */
    public static AnalyticsReporter provideAnalytics(Provider<AutouploadPrefs> accessor) {
        return AnalyticsFactory.provideAnalytics(accessor.get());
    }

    public static AnalyticsReporter provideAnalytics(AutouploadPrefs accessor) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of returning it.
        return Preconditions.checkNotNull(CoreModule.bindAutouploadAnalytics(accessor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
