/*
 * Supplies PassportApi2 objects to the Dagger graph by passing five provided dependencies to
 * ApiModule.provideApiClient. The graph builds the factory through create and then calls get each
 * time a PassportApi2 is requested. The factory keeps only the module and its providers and stores
 * no result, so any reuse of a PassportApi2 depends on the module or the graph, not on this class.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.CallTracker;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.PassportApi2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory<PassportApi2> {
    public final ApiModule module;

    public final Provider<okhttp3.OkHttpClient> clientProvider;

    /**
     * Supplies the ResponseParser, the second argument to provideApiClient.
     */
    public final Provider<ResponseParser> settingsProvider;

    /**
     * Supplies the CallTracker, the third argument to provideApiClient.
     */
    public final Provider<CallTracker> cookieProvider;

    public final Provider<AnalyticsHelper> headerProvider;

    public final Provider<ContextUtils> environmentProvider;

    public ApiClientFactory(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.cookieProvider = cookieProvider;
        this.headerProvider = headerProvider;
        this.environmentProvider = environmentProvider;
    }

    /**
     * Builds the factory without checking its arguments, so a null provider only fails once get
     * dereferences it.
     */
    public static ApiClientFactory create(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        return new ApiClientFactory(module, clientProvider, settingsProvider, cookieProvider, headerProvider, environmentProvider);
    }

    @Override
    public PassportApi2 get() {
        // Java evaluates the arguments left to right, so the providers are queried in parameter
        // order and an exception from one skips the rest. A null from the module makes
        // checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideApiClient(this.clientProvider.get(), this.settingsProvider.get(), this.cookieProvider.get(), this.headerProvider.get(), this.environmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
