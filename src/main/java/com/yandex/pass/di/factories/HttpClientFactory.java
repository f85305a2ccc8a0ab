/*
 * Supplies PassportApi2 through ApiModule.providePassportApi. It takes the same five dependency
 * types as ApiClientFactory and RetrofitFactory, and only the module method differs. On each get
 * the OkHttpClient, ResponseParser, CallTracker, AnalyticsHelper and ContextUtils are resolved in
 * that order and passed to the module. Nothing is cached, so whether callers share one
 * PassportApi2 depends on the module or the graph.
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

public final class HttpClientFactory implements Factory<PassportApi2> {
    public final ApiModule module;

    /**
     * Supplies the OkHttpClient, the first argument to providePassportApi.
     */
    public final Provider<okhttp3.OkHttpClient> clientProvider;

    /**
     * Supplies the ResponseParser, the second argument.
     */
    public final Provider<ResponseParser> settingsProvider;

    /**
     * Supplies the CallTracker, the third argument.
     */
    public final Provider<CallTracker> cookieProvider;

    public final Provider<AnalyticsHelper> headerProvider;

    public final Provider<ContextUtils> environmentProvider;

    public HttpClientFactory(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.cookieProvider = cookieProvider;
        this.headerProvider = headerProvider;
        this.environmentProvider = environmentProvider;
    }

    /**
     * Mirrors the constructor parameter for parameter, with no checks.
     */
    public static HttpClientFactory create(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        return new HttpClientFactory(module, clientProvider, settingsProvider, cookieProvider, headerProvider, environmentProvider);
    }

    @Override
    public PassportApi2 get() {
        // An exception from an earlier provider prevents the later ones from being queried. A null
        // PassportApi2 from the module is rejected by checkNotNull with this message.
        return Preconditions.checkNotNull(this.module.providePassportApi(this.clientProvider.get(), this.settingsProvider.get(), this.cookieProvider.get(), this.headerProvider.get(), this.environmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
