/*
 * Provides an AuthUrlBuilder through ApiModule.provideCryptoUrlBuilder, from a ContextUtils and an
 * AnalyticsHelper. The factory stores nothing between get calls, so each request reaches the
 * module again.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.network.api.AuthUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CryptoFactory implements Factory<AuthUrlBuilder> {

    public final ApiModule module;

    public final Provider<ContextUtils> environmentProvider;

    /**
     * Supplies the AnalyticsHelper, the second argument to provideCryptoUrlBuilder.
     */
    public final Provider<AnalyticsHelper> keyProvider;

    public CryptoFactory(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> keyProvider) {
        this.module = module;
        this.environmentProvider = environmentProvider;
        this.keyProvider = keyProvider;
    }

    /**
     * Wraps the constructor and does no validation.
     */
    public static CryptoFactory create(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> keyProvider) {
        return new CryptoFactory(module, environmentProvider, keyProvider);
    }

    @Override
    public AuthUrlBuilder get() {
        // The environment provider is resolved before keyProvider. A null result from the module
        // is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideCryptoUrlBuilder(this.environmentProvider.get(), this.keyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
