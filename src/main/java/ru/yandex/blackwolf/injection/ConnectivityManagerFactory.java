/*
 * Resolves a ConnectivityManager for the graph. The Context provider is asked once per get(), its
 * value goes to AppModule.provideConnectivityManager, and the result is null-checked. The static
 * helpers expose the same chain for callers holding a bare Context or a Provider.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityManagerFactory
        implements Factory<ConnectivityManager> {
    private final AppModule appModule;
    private final Provider<Context> contextProvider;

    /**
     * Only stores the module and provider; no Context is requested until get(), so construction
     * succeeds even before one can be supplied.
     */
    public ConnectivityManagerFactory(AppModule module, Provider<Context> context) {
        this.appModule = module;
        this.contextProvider = context;
    }

    public ConnectivityManager getConnectivityManager() {
        return provideConnectivityManagerFromProvider(appModule, contextProvider);
    }

    public static ConnectivityManager provideConnectivityManager(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideConnectivityManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConnectivityManager provideConnectivityManagerFromProvider(AppModule instance, Provider<Context> context) {
        return provideConnectivityManager(instance, context.get());
    }

    public static ConnectivityManagerFactory create(AppModule module, Provider<Context> context) {
        return new ConnectivityManagerFactory(module, context);
    }

    @Override
    public ConnectivityManager get() {
        return getConnectivityManager();
    }
}
