/*
 * Static setters for the photounlim fragment store a presenter provider, a Cicerone-typed router
 * wrapper and a view factory. Each is stored without checks, so a null argument is kept as it is.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.FragmentActionRouter;

/**
 * Setters that write fields of the photounlim fragment directly.
 */
public final class PhotounlimOnboardingFragmentMembersInjector {
    public static void injectPresenterProvider(OnboardingPhotounlimFragment onboardingPhotounlimFragment, Provider<PhotounlimPresenter> provider) {
        onboardingPhotounlimFragment.presenterProvider = provider;
    }

    public static void injectFragmentCicerone(OnboardingPhotounlimFragment onboardingPhotounlimFragment, ru.zenvinex.Cicerone<FragmentActionRouter> cicerone) {
        onboardingPhotounlimFragment.fragmentCicerone = cicerone;
    }

    /**
     * The PhotounlimOnboardingViewFactory argument is stored in the field named
     * autoLoginToastHelperFactory.
     */
    public static void injectAutoLoginToastHelperFactory(OnboardingPhotounlimFragment onboardingPhotounlimFragment, PhotounlimOnboardingViewFactory photounlimOnboardingViewFactory) {
        onboardingPhotounlimFragment.autoLoginToastHelperFactory = photounlimOnboardingViewFactory;
    }
}
