/*
 * Builds the PhotounlimBannerListener by passing a MainRouter to listenerOf on the fragment's
 * BannerComponentProvider. The router provider is resolved anew on each get, and the module turns
 * that router into a listener. A null listener stops at Dagger's Preconditions with a
 * NullPointerException instead of reaching the presenter factory that consumes it.
 */
package ru.yandex.blackwolf.banner.photounlim;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.routers.MainRouter;

public final class PhotounlimBannerModule_ProvideDelegateFactory implements Factory<PhotounlimBannerListener> {
    private final PhotounlimBannerFragment.BannerComponentProvider module;
    private final Provider<MainRouter> router;

    public PhotounlimBannerModule_ProvideDelegateFactory(PhotounlimBannerFragment.BannerComponentProvider module2, Provider<MainRouter> router2) {
        this.module = module2;
        this.router = router2;
    }

    /**
     * Takes an already-resolved router, so the caller chooses which MainRouter instance the
     * listener receives.
     */
    public static PhotounlimBannerListener provideDelegate(PhotounlimBannerFragment.BannerComponentProvider instance, MainRouter router2) {
        return Preconditions.checkNotNull(instance.listenerOf(router2), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves the router first and then delegates, so one get call makes exactly one router
     * lookup and one listenerOf call.
     */
    public static PhotounlimBannerListener provideDelegateFromProvider(PhotounlimBannerFragment.BannerComponentProvider instance, Provider<MainRouter> router2) {
        return provideDelegate(instance, router2.get());
    }

    /**
     * Stores the module and the router provider without calling either.
     */
    public static PhotounlimBannerModule_ProvideDelegateFactory create(PhotounlimBannerFragment.BannerComponentProvider module2, Provider<MainRouter> router2) {
        return new PhotounlimBannerModule_ProvideDelegateFactory(module2, router2);
    }

    public PhotounlimBannerListener getDelegate() {
        return provideDelegateFromProvider(this.module, this.router);
    }

    @Override
    public PhotounlimBannerListener get() {
        return getDelegate();
    }
}
