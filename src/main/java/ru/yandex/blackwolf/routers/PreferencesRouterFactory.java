/*
 * Dagger factory that builds a PartitionRouter from a RouteIntentFactory and a NavigationIntents.
 * create stores the two providers, and each get or createRouter call resolves both and passes them
 * to the constructor through newInstance.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.RouteIntentFactory;

public final class PreferencesRouterFactory implements Factory {
    private final Provider<RouteIntentFactory> hostProvider;
    private final Provider<NavigationIntents> appProvider;

    public PreferencesRouterFactory(Provider<RouteIntentFactory> provider, Provider<NavigationIntents> provider2) {
        this.hostProvider = provider;
        this.appProvider = provider2;
    }

    /**
     * The providers are resolved in argument order, RouteIntentFactory first, matching the
     * PartitionRouter constructor.
     */
    public static PartitionRouter newInstance(Provider<RouteIntentFactory> provider, Provider<NavigationIntents> provider2) {
        return new PartitionRouter(provider.get(), provider2.get());
    }

    public static PreferencesRouterFactory create(Provider<RouteIntentFactory> provider, Provider<NavigationIntents> provider2) {
        return new PreferencesRouterFactory(provider, provider2);
    }

    public PartitionRouter createRouter() {
        return newInstance(this.hostProvider, this.appProvider);
    }

    /**
     * Each call creates a new PartitionRouter; no instance is kept in this factory.
     */
    @Override
    public Object get() {
        return createRouter();
    }
}
