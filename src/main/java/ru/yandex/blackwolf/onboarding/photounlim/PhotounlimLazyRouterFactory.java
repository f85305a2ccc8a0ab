/*
 * Produces a Cicerone-typed wrapper for FragmentActionRouter by resolving the router from a
 * provider and passing it to the fragment's RouterModule. Calls go from get to createLazyRouter,
 * which resolves the router, and then to provideLazyRouter, which calls provideCicerone and
 * rejects a null result.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.FragmentActionRouter;

/**
 * Creates the Cicerone wrapper around the router through the fragment's RouterModule on every get.
 */
public final class PhotounlimLazyRouterFactory implements Factory {
    /**
     * The module is held for the factory's lifetime and reused on each call.
     */
    private final OnboardingPhotounlimFragment.RouterModule module;
    private final Provider<FragmentActionRouter> photounlimRouterProvider;

    public PhotounlimLazyRouterFactory(OnboardingPhotounlimFragment.RouterModule module, Provider<FragmentActionRouter> provider) {
        this.module = module;
        this.photounlimRouterProvider = provider;
    }

    public static ru.zenvinex.Cicerone<FragmentActionRouter> createLazyRouter(OnboardingPhotounlimFragment.RouterModule routerModule, Provider<FragmentActionRouter> provider) {
        // The router is resolved before provideCicerone runs, so a failure in the router provider
        // stops the call before the module is used.
        return PhotounlimLazyRouterFactory.provideLazyRouter(routerModule, provider.get());
    }

    public static ru.zenvinex.Cicerone<FragmentActionRouter> provideLazyRouter(OnboardingPhotounlimFragment.RouterModule routerModule, FragmentActionRouter fragmentActionRouter) {
        // If provideCicerone returns null, checkNotNull throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(routerModule.provideCicerone(fragmentActionRouter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PhotounlimLazyRouterFactory createFactory(OnboardingPhotounlimFragment.RouterModule routerModule, Provider<FragmentActionRouter> provider) {
        return new PhotounlimLazyRouterFactory(routerModule, provider);
    }

    public ru.zenvinex.Cicerone<FragmentActionRouter> get() {
        return PhotounlimLazyRouterFactory.createLazyRouter(this.module, this.photounlimRouterProvider);
    }
}
