/*
 * Builds a PassportApi2 through ApiModule.provideInterceptorApi. Besides the dependencies used by
 * the other PassportApi2 factories, it adds a Map from Integer to String. On each get the seven
 * providers are resolved in order and their values passed straight to the module, without any
 * processing in this class. The factory holds no result, so every get reaches the module again.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.CallTracker;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.PassportApi2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class InterceptorFactory implements Factory<PassportApi2> {

    public final ApiModule module;

    public final Provider<okhttp3.OkHttpClient> clientProvider;

    public final Provider<ResponseParser> settingsProvider;

    public final Provider<CallTracker> cookieProvider;

    /**
     * Supplies the Integer-to-String map, passed fourth, between the CallTracker and the
     * AnalyticsHelper.
     */
    public final Provider<Map<Integer, String>> mapProvider;

    public final Provider<AnalyticsHelper> headerProvider;

    public final Provider<ContextUtils> environmentProvider;

    /**
     * The parameter order here must match both create and the argument order in get, because the
     * map sits in the middle of the list.
     */
    public InterceptorFactory(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<Map<Integer, String>> mapProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.cookieProvider = cookieProvider;
        this.mapProvider = mapProvider;
        this.headerProvider = headerProvider;
        this.environmentProvider = environmentProvider;
    }

    /**
     * Forwards all seven providers to the constructor unchanged and unvalidated.
     */
    public static InterceptorFactory create(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<ResponseParser> settingsProvider, Provider<CallTracker> cookieProvider, Provider<Map<Integer, String>> mapProvider, Provider<AnalyticsHelper> headerProvider, Provider<ContextUtils> environmentProvider) {
        return new InterceptorFactory(module, clientProvider, settingsProvider, cookieProvider, mapProvider, headerProvider, environmentProvider);
    }

    @Override
    public PassportApi2 get() {
        // Providers are queried left to right, so the map is read after the CallTracker and before
        // the AnalyticsHelper. A null PassportApi2 from provideInterceptorApi causes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideInterceptorApi(this.clientProvider.get(), this.settingsProvider.get(), this.cookieProvider.get(), this.mapProvider.get(), this.headerProvider.get(), this.environmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
