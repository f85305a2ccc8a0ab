/*
 * Supplies a DomikReporter by handing a provided AnalyticsReporter to
 * PassportModule.provideRegistry, and calls the module afresh on each get.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.analytics.DomikReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CookieFactory implements Factory<DomikReporter> {
    public final PassportModule module;

    /**
     * Its type is AnalyticsReporter, which is the sole input to provideRegistry.
     */
    public final Provider<AnalyticsReporter> tokenProvider;

    public CookieFactory(PassportModule module, Provider<AnalyticsReporter> tokenProvider) {
        this.module = module;
        this.tokenProvider = tokenProvider;
    }

    /**
     * Direct wrapper over the constructor, with no argument checks.
     */
    public static CookieFactory create(PassportModule module, Provider<AnalyticsReporter> tokenProvider) {
        return new CookieFactory(module, tokenProvider);
    }

    @Override
    public DomikReporter get() {
        // A null return from provideRegistry becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideRegistry(this.tokenProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
