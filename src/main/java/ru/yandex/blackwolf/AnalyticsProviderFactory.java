/*
 * Supplies an AnalyticsReporter built from FingerprintHelper2 through the static
 * CoreModule.bindFingerprintAnalytics rather than a module instance, so the factory holds only the
 * helper provider. Each get() resolves that provider and calls the module again, and nothing is
 * cached here.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;

public final class AnalyticsProviderFactory implements Factory {
    /**
     * The field is not final; the constructor assigns it, and get() passes it to provideAnalytics.
     */
    private Provider<FingerprintHelper2> providerOfStore;

    public AnalyticsProviderFactory(Provider<FingerprintHelper2> providerOfStore) {
        this.providerOfStore = providerOfStore;
    }

    public AnalyticsReporter provideAnalytics() {
        return AnalyticsProviderFactory.provideAnalytics(this.providerOfStore);
    }

    @Override
    public Object get() {
        return provideAnalytics();
    }

    /**
     * Resolving here lets callers that already have a FingerprintHelper2 use the overload below
     * directly and skip the provider.
     */
    public static AnalyticsReporter provideAnalytics(Provider<FingerprintHelper2> store) {
        return AnalyticsProviderFactory.provideAnalytics(store.get());
    }

    public static AnalyticsReporter provideAnalytics(FingerprintHelper2 store) {
        // If the module returns null, checkNotNull throws NullPointerException with this message.
        return Preconditions.checkNotNull(CoreModule.bindFingerprintAnalytics(store), "Cannot return null from a non-@Nullable @Provides method");
    }
}
