/*
 * Dagger factory that obtains a ScreenSize from AppModule.provideScreenSize, using a Context taken
 * from the provider. Its fields are filled only by create, since no constructor takes them. get
 * routes through provideAppHelper to the proxy, where a null ScreenSize from the module throws
 * instead of being injected.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.utils.ScreenSize;

public final class AppHelperFactory implements dagger.internal.Factory {
    private AppModule component;
    private Provider<Context> contextProvider;

    public static AppHelperFactory create(AppModule component, Provider<Context> contextProvider) {
        AppHelperFactory factory = new AppHelperFactory();
        factory.component = component;
        factory.contextProvider = contextProvider;
        return factory;
    }

    public static ScreenSize provideAppHelper(AppModule appModule,
                                              Provider<Context> contextProvider) {
        // The Context is requested from the provider on each call, not stored, so every get
        // repeats both lookups.
        return proxyProvideDisplayMetrics(appModule, contextProvider.get());
    }

    public static ScreenSize proxyProvideDisplayMetrics(AppModule appModule, Context context) {
        return dagger.internal.Preconditions.checkNotNull(appModule.provideScreenSize(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ScreenSize get() {
        return AppHelperFactory.provideAppHelper(component, contextProvider);
    }
}
