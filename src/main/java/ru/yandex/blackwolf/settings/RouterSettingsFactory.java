/*
 * Dagger factory that builds a SettingsNavigatorImpl from a main router and a settings router.
 * get() passes the stored providers to newInstance, which calls get on each provider, main router
 * first, so every call builds a new navigator. create is the static entry point that only stores
 * the two providers.
 */
package ru.yandex.blackwolf.settings;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.routers.SettingsRouter;

public final class RouterSettingsFactory implements dagger.internal.Factory<SettingsNavigatorImpl> {
    private final Provider<MainRouter> routerProvider;
    private final Provider<SettingsRouter> secondaryRouterProvider;

    public RouterSettingsFactory(Provider<MainRouter> provider, Provider<SettingsRouter> provider2) {
        this.routerProvider = provider;
        this.secondaryRouterProvider = provider2;
    }

    public static SettingsNavigatorImpl newInstance(
            Provider<MainRouter> provider, Provider<SettingsRouter> provider2) {
        return new SettingsNavigatorImpl(provider.get(), provider2.get());
    }

    public static RouterSettingsFactory create(Provider<MainRouter> provider, Provider<SettingsRouter> provider2) {
        return new RouterSettingsFactory(provider, provider2);
    }

    @Override
    public SettingsNavigatorImpl get() {
        return newInstance(this.routerProvider, this.secondaryRouterProvider);
    }
}
