/*
 * Stores a presenter provider straight into the albums fragment's field, so the fragment can
 * obtain presenters later.
 */
package ru.yandex.blackwolf.onboarding.albums;

import javax.inject.Provider;

public final class OnboardingAlbumsFragmentMembersInjector {
    public static void injectPresenterProvider(OnboardingAlbumsFragment fragment, Provider<AlbumsOnboardingPresenter> provider) {
        fragment.presenterProvider = provider;
    }
}
