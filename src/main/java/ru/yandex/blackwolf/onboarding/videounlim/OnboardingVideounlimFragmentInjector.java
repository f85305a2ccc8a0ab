/*
 * Writes the given provider straight into the fragment's presenterProvider field, so
 * injectPresenter must run before the fragment reads that field.
 */
package ru.yandex.blackwolf.onboarding.videounlim;

import javax.inject.Provider;

/**
 * Проставляет presenterProvider в OnboardingVideounlimFragment.
 */
public final class OnboardingVideounlimFragmentInjector {
    public static void injectPresenter(OnboardingVideounlimFragment instance, Provider<VideounlimOnboardingPresenter> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
