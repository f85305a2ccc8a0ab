/*
 * Supplies PhotounlimOnboardingNavigator instances from a router provider and two feature-toggle
 * providers. The factory keeps the three providers, and get hands them to the static
 * createController. That method resolves each provider and constructs a new navigator, so nothing
 * is cached between calls. createFactory is a static way to build the factory itself.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.routers.FragmentActionRouter;

public final class PhotounlimActionControllerFactory implements Factory {
    private final Provider<FragmentActionRouter> photounlimRouterProvider;
    /**
     * Provider of the AutoUploadModeToggle, stored as actionTrackerProvider and passed second.
     */
    private final Provider<AutoUploadModeToggle> actionTrackerProvider;
    /**
     * Provider of the SeparatedAutouploadToggle, stored as actionQueueProvider and passed third.
     */
    private final Provider<SeparatedAutouploadToggle> actionQueueProvider;

    public PhotounlimActionControllerFactory(Provider<FragmentActionRouter> photounlimRouterProvider,
                                             Provider<AutoUploadModeToggle> actionTrackerProvider,
                                             Provider<SeparatedAutouploadToggle> actionQueueProvider) {
        this.photounlimRouterProvider = photounlimRouterProvider;
        this.actionTrackerProvider = actionTrackerProvider;
        this.actionQueueProvider = actionQueueProvider;
    }

    /**
     * Order must match the PhotounlimOnboardingNavigator constructor: router, mode toggle, then
     * separated toggle.
     */
    public static PhotounlimOnboardingNavigator createController(Provider<FragmentActionRouter> provider, Provider<AutoUploadModeToggle> provider2, Provider<SeparatedAutouploadToggle> provider3) {
        // The three get calls run left to right, so the router is resolved before either toggle.
        return new PhotounlimOnboardingNavigator(provider.get(), provider2.get(), provider3.get());
    }

    public static PhotounlimActionControllerFactory createFactory(Provider<FragmentActionRouter> provider, Provider<AutoUploadModeToggle> provider2, Provider<SeparatedAutouploadToggle> provider3) {
        return new PhotounlimActionControllerFactory(provider, provider2, provider3);
    }

    public PhotounlimOnboardingNavigator get() {
        return PhotounlimActionControllerFactory.createController(this.photounlimRouterProvider, this.actionTrackerProvider, this.actionQueueProvider);
    }
}
