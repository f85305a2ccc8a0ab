/*
 * Dagger factory that turns a MainRouterNavigator into an AdBlockListener through
 * RouterUtils.asAdsRouter. The instance methods get and provide resolve the stored provider and
 * hand its value to the static provideAds overloads.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.ads.AdBlockListener;
import ru.yandex.blackwolf.ads.MainRouterNavigator;

public final class AdsProviderFactory implements Factory {
    private final Provider<MainRouterNavigator> adsProvider;

    public AdsProviderFactory(Provider<MainRouterNavigator> provider) {
        this.adsProvider = provider;
    }

    public static AdBlockListener provideAds(Provider<MainRouterNavigator> provider) {
        return provideAds(provider.get());
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException with this message if asAdsRouter
     * returns null, so a caller never receives null.
     */
    public static AdBlockListener provideAds(MainRouterNavigator mainRouterNavigator) {
        return Preconditions.checkNotNull(RouterUtils.asAdsRouter(mainRouterNavigator), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AdsProviderFactory create(Provider<MainRouterNavigator> provider) {
        return new AdsProviderFactory(provider);
    }

    public AdBlockListener provide() {
        return provideAds(this.adsProvider);
    }

    /**
     * Nothing is cached in this factory; each call resolves the navigator provider again and
     * converts its value.
     */
    @Override
    public Object get() {
        return provide();
    }
}
