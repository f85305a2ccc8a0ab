/*
 * Yields an AuthUrlBuilder from ApiModule.provideHeaderUrlBuilder, using a ContextUtils and an
 * AnalyticsHelper taken from providers. It keeps no state beyond the module and the two providers,
 * so each get reaches the module again.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.network.api.AuthUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HeaderFactory implements Factory<AuthUrlBuilder> {
    public final ApiModule module;

    public final Provider<ContextUtils> environmentProvider;

    /**
     * Supplies the AnalyticsHelper, passed second to provideHeaderUrlBuilder.
     */
    public final Provider<AnalyticsHelper> signerProvider;

    public HeaderFactory(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> signerProvider) {
        this.module = module;
        this.environmentProvider = environmentProvider;
        this.signerProvider = signerProvider;
    }

    /**
     * Only forwards to the constructor.
     */
    public static HeaderFactory create(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> signerProvider) {
        return new HeaderFactory(module, environmentProvider, signerProvider);
    }

    @Override
    public AuthUrlBuilder get() {
        // Arguments are evaluated left to right, so the environment is resolved first. A null
        // builder from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideHeaderUrlBuilder(this.environmentProvider.get(), this.signerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
