/*
 * Provides PassportApi2 through ApiModule.provideRetrofitApi. It takes the same five dependencies,
 * in the same order, as HttpClientFactory, and differs only in the module method it calls. The
 * factory keeps no built object, so each get resolves every provider again and calls the module
 * again.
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

public final class RetrofitFactory implements Factory<PassportApi2> {
    public final ApiModule module;

    /**
     * Supplies the OkHttpClient, passed first to provideRetrofitApi.
     */
    public final Provider<okhttp3.OkHttpClient> clientProvider;

    public final Provider<ResponseParser> settingsProvider;

    /**
     * Supplies the CallTracker, passed third.
     */
    public final Provider<CallTracker> cookieProvider;

    public final Provider<AnalyticsHelper> headerProvider;

    public final Provider<ContextUtils> environmentProvider;

    public RetrofitFactory(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.cookieProvider = cookieProvider;
        this.headerProvider = headerProvider;
        this.environmentProvider = environmentProvider;
    }

    /**
     * Static form of the constructor, with no null checks on the providers.
     */
    public static RetrofitFactory create(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        return new RetrofitFactory(module, clientProvider, settingsProvider, cookieProvider, headerProvider, environmentProvider);
    }

    @Override
    public PassportApi2 get() {
        // Providers run left to right. If one throws, the module is never called, and a null
        // module result makes checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideRetrofitApi(this.clientProvider.get(), this.settingsProvider.get(), this.cookieProvider.get(), this.headerProvider.get(), this.environmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
