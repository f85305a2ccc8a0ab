/*
 * Creates PhotounlimPresenter instances from seven providers. The factory keeps all seven, and get
 * passes them to the static createPresenter. That method resolves five of them at once and hands
 * the EnablePhotounlimDelegate and AutouploadPhotounlimStep providers to the presenter unresolved.
 * Building a presenter therefore never calls get on those two.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.settings.UserSettings;

public final class PhotounlimPresenterFactory implements Factory {
    /**
     * Provider of UserSettings, resolved per presenter and passed first.
     */
    private final Provider<UserSettings> unlimSettingsProvider;
    private final Provider<EnablePhotounlimDelegate> photounlimAnalyticsProvider;
    /**
     * Provider of AutouploadPhotounlimStep, passed through unresolved as the third argument.
     */
    private final Provider<AutouploadPhotounlimStep> photounlimRouterProvider;
    /**
     * Provider of the EventRegistrar, resolved and passed fourth.
     */
    private final Provider<EventRegistrar> photounlimDataSourceProvider;
    /**
     * Provider of the PhotounlimOnboardingNavigator, resolved and passed fifth.
     */
    private final Provider<PhotounlimOnboardingNavigator> actionControllerProvider;
    private final Provider<StartupFlowController> galleryManagerProvider;
    /**
     * Provider of AutoUploadModeToggle, resolved and passed last. The navigator's own factory also
     * takes a provider of this toggle type.
     */
    private final Provider<AutoUploadModeToggle> actionTrackerProvider;

    public PhotounlimPresenterFactory(Provider<UserSettings> unlimSettingsProvider,
                                      Provider<EnablePhotounlimDelegate> photounlimAnalyticsProvider,
                                      Provider<AutouploadPhotounlimStep> photounlimRouterProvider,
                                      Provider<EventRegistrar> photounlimDataSourceProvider,
                                      Provider<PhotounlimOnboardingNavigator> actionControllerProvider,
                                      Provider<StartupFlowController> galleryManagerProvider,
                                      Provider<AutoUploadModeToggle> actionTrackerProvider) {
        this.unlimSettingsProvider = unlimSettingsProvider;
        this.photounlimAnalyticsProvider = photounlimAnalyticsProvider;
        this.photounlimRouterProvider = photounlimRouterProvider;
        this.photounlimDataSourceProvider = photounlimDataSourceProvider;
        this.actionControllerProvider = actionControllerProvider;
        this.galleryManagerProvider = galleryManagerProvider;
        this.actionTrackerProvider = actionTrackerProvider;
    }

    // The delegate and router are handed over as providers, not as instances.
    public static PhotounlimPresenter createPresenter(Provider<UserSettings> provider, Provider<EnablePhotounlimDelegate> provider2, Provider<AutouploadPhotounlimStep> provider3, Provider<EventRegistrar> provider4, Provider<PhotounlimOnboardingNavigator> provider5, Provider<StartupFlowController> provider6, Provider<AutoUploadModeToggle> provider7) {
        // Only provider and provider4 to provider7 are resolved here, left to right, and a failure
        // in any of them stops construction. Problems in the two passed-through providers can
        // surface only later, if they are called.
        return new PhotounlimPresenter(provider.get(), provider2, provider3, provider4.get(), provider5.get(), provider6.get(), provider7.get());
    }

    public static PhotounlimPresenterFactory createFactory(Provider<UserSettings> provider, Provider<EnablePhotounlimDelegate> provider2, Provider<AutouploadPhotounlimStep> provider3, Provider<EventRegistrar> provider4, Provider<PhotounlimOnboardingNavigator> provider5, Provider<StartupFlowController> provider6, Provider<AutoUploadModeToggle> provider7) {
        return new PhotounlimPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public PhotounlimPresenter get() {
        return PhotounlimPresenterFactory.createPresenter(this.unlimSettingsProvider, this.photounlimAnalyticsProvider, this.photounlimRouterProvider, this.photounlimDataSourceProvider, this.actionControllerProvider, this.galleryManagerProvider, this.actionTrackerProvider);
    }
}
