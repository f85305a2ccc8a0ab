/*
 * Writes the given presenter provider into the badge fragment's presenterProvider field, replacing
 * any earlier value.
 */
package ru.yandex.blackwolf.onboarding.badge;

import javax.inject.Provider;

public final class OnboardingBadgeFragmentMembersInjector {
    public static void injectPresenterProvider(OnboardingBadgeFragment onboardingBadgeFragment, Provider<OnboardingBadgePresenter> provider) {
        onboardingBadgeFragment.presenterProvider = provider;
    }
}
