/*
 * Obtains the FragmentActionRouter from the photounlim fragment's RouterModule and takes no other
 * dependencies. get calls createRouter, which only forwards to provideRouter, where the module's
 * provideRouter result is checked for null.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.routers.FragmentActionRouter;

public final class PhotounlimRouterModuleFactory implements Factory {
    private final OnboardingPhotounlimFragment.RouterModule module;

    public PhotounlimRouterModuleFactory(OnboardingPhotounlimFragment.RouterModule routerModule) {
        this.module = routerModule;
    }

    public static FragmentActionRouter createRouter(OnboardingPhotounlimFragment.RouterModule routerModule) {
        return PhotounlimRouterModuleFactory.provideRouter(routerModule);
    }

    public static PhotounlimRouterModuleFactory createFactory(OnboardingPhotounlimFragment.RouterModule routerModule) {
        return new PhotounlimRouterModuleFactory(routerModule);
    }

    public static FragmentActionRouter provideRouter(OnboardingPhotounlimFragment.RouterModule routerModule) {
        // If the module returns a null router, checkNotNull throws a NullPointerException with the
        // given message, so callers never receive null from this method.
        return Preconditions.checkNotNull(routerModule.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public FragmentActionRouter get() {
        return PhotounlimRouterModuleFactory.createRouter(this.module);
    }
}
