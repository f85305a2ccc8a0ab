/*
 * Builds AlbumsOnboardingPresenter instances from two providers. The factory object keeps both
 * providers, and on each get it passes them to the static createPresenter, which resolves them and
 * calls the presenter constructor. The static methods can also be used without a factory instance.
 */
package ru.yandex.blackwolf.onboarding.albums;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class OnboardingAlbumsPresenterFactory implements Factory {
    private final Provider<StartupFlowController> galleryManagerProvider;
    private final Provider<SettingsManager> appSettingsProvider;

    public OnboardingAlbumsPresenterFactory(Provider<StartupFlowController> provider, Provider<SettingsManager> provider2) {
        this.galleryManagerProvider = provider;
        this.appSettingsProvider = provider2;
    }

    public static AlbumsOnboardingPresenter createPresenter(Provider<StartupFlowController> provider, Provider<SettingsManager> provider2) {
        // Both providers are resolved on every call, so each presenter gets whatever the providers
        // return at that moment.
        return new AlbumsOnboardingPresenter(provider.get(), provider2.get());
    }

    public static OnboardingAlbumsPresenterFactory createFactory(Provider<StartupFlowController> provider, Provider<SettingsManager> provider2) {
        return new OnboardingAlbumsPresenterFactory(provider, provider2);
    }

    public AlbumsOnboardingPresenter get() {
        return OnboardingAlbumsPresenterFactory.createPresenter(this.galleryManagerProvider, this.appSettingsProvider);
    }
}
