/*
 * Dagger factory that turns a DefaultNavigatorFactory into a FragmentRouterFactory through
 * RouterUtils.asNavigatorFactory. The instance methods resolve the stored provider and pass its
 * value to the static provideNavigator overloads.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.routers.navigator.DefaultNavigatorFactory;

public final class NavigatorProviderFactory implements Factory {
    private final Provider<DefaultNavigatorFactory> navigatorProvider;

    public NavigatorProviderFactory(Provider<DefaultNavigatorFactory> provider) {
        this.navigatorProvider = provider;
    }

    public static FragmentRouterFactory provideNavigator(Provider<DefaultNavigatorFactory> provider) {
        return provideNavigator(provider.get());
    }

    /**
     * If asNavigatorFactory returns null, checkNotNull throws a NullPointerException with this
     * message instead of letting the null through.
     */
    public static FragmentRouterFactory provideNavigator(DefaultNavigatorFactory defaultNavigatorFactory) {
        return Preconditions.checkNotNull(RouterUtils.asNavigatorFactory(defaultNavigatorFactory), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NavigatorProviderFactory create(Provider<DefaultNavigatorFactory> provider) {
        return new NavigatorProviderFactory(provider);
    }

    public FragmentRouterFactory provide() {
        return provideNavigator(this.navigatorProvider);
    }

    /**
     * Each call resolves the provider again and repeats the conversion; this factory keeps no
     * result.
     */
    @Override
    public Object get() {
        return provide();
    }
}
