/*
 * Builds AuthUrlBuilder values through ApiModule.provideAuthTokenUrlBuilder. Its inputs are the
 * same ContextUtils and AnalyticsHelper types that AuthFactory uses, so the module method is the
 * only difference between the two. Nothing is cached here, and each get call invokes the module
 * again.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.network.api.AuthUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthTokenFactory implements Factory<AuthUrlBuilder> {
    public final ApiModule module;

    public final Provider<ContextUtils> environmentProvider;

    public final Provider<AnalyticsHelper> trackerProvider;

    public AuthTokenFactory(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> trackerProvider) {
        this.module = module;
        this.environmentProvider = environmentProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Static form of the constructor, and it adds no validation.
     */
    public static AuthTokenFactory create(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> trackerProvider) {
        return new AuthTokenFactory(module, environmentProvider, trackerProvider);
    }

    @Override
    public AuthUrlBuilder get() {
        // The providers are read in argument order, environment first. checkNotNull turns a null
        // module result into a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideAuthTokenUrlBuilder(this.environmentProvider.get(), this.trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
