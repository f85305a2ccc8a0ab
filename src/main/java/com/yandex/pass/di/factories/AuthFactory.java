/*
 * Gives Dagger an AuthUrlBuilder by calling ApiModule.provideAuthUrlBuilder with a ContextUtils
 * and an AnalyticsHelper taken from providers. Each get call goes back to the module, because the
 * factory caches nothing itself.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.network.api.AuthUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthFactory implements Factory<AuthUrlBuilder> {
    public final ApiModule module;

    public final Provider<ContextUtils> environmentProvider;

    public final Provider<AnalyticsHelper> trackerProvider;

    public AuthFactory(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> trackerProvider) {
        this.module = module;
        this.environmentProvider = environmentProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Only wraps the constructor, and does no null checks.
     */
    public static AuthFactory create(ApiModule module, Provider<ContextUtils> environmentProvider, Provider<AnalyticsHelper> trackerProvider) {
        return new AuthFactory(module, environmentProvider, trackerProvider);
    }

    @Override
    public AuthUrlBuilder get() {
        // The environment is resolved before the tracker. A null return from the module becomes a
        // NullPointerException carrying this message, so callers never receive null.
        return Preconditions.checkNotNull(this.module.provideAuthUrlBuilder(this.environmentProvider.get(), this.trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
