/*
 * Yields an AuthUrlBuilder through ApiModule.provideSignerUrlBuilder, from a ContextUtils and an
 * AnalyticsHelper. It has the same shape as the other AuthUrlBuilder factories here and differs
 * only in which module method it calls. No result is kept between get calls.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.network.api.AuthUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignerFactory implements Factory<AuthUrlBuilder> {
    public final ApiModule module;

    public final Provider<ContextUtils> environmentProvider;

    /**
     * Supplies the AnalyticsHelper, the second argument to provideSignerUrlBuilder.
     */
    public final Provider<AnalyticsHelper> trackerProvider;

    public SignerFactory(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> trackerProvider) {
        this.module = module;
        this.environmentProvider = environmentProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Only forwards to the constructor.
     */
    public static SignerFactory create(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> trackerProvider) {
        return new SignerFactory(module, environmentProvider, trackerProvider);
    }

    @Override
    public AuthUrlBuilder get() {
        // The environment is resolved first. A null builder from the module triggers a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideSignerUrlBuilder(this.environmentProvider.get(), this.trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
