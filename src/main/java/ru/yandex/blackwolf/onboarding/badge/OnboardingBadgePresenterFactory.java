/*
 * Creates OnboardingBadgePresenter instances from seven providers. The instance keeps the
 * providers it was given at construction. Its get forwards them to the static createPresenter,
 * which resolves each one and passes the results to the presenter constructor by position. The
 * seven generic types all differ, so mixing two providers up in createFactory or the constructor
 * fails to compile.
 */
package ru.yandex.blackwolf.onboarding.badge;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class OnboardingBadgePresenterFactory implements Factory {
    private final Provider<OnboardingBadgeHandler> badgeHandlerProvider;
    /**
     * Provider of the RequestListener, stored as syncServiceProvider and resolved as the second
     * presenter argument.
     */
    private final Provider<RequestListener> syncServiceProvider;
    private final Provider<Context> contextProvider;
    /**
     * Provider of the StartupFlowController, resolved as the fourth presenter argument.
     */
    private final Provider<StartupFlowController> galleryManagerProvider;
    private final Provider<SettingsManager> appSettingsProvider;
    private final Provider<AnalyticsAgent> statsLoggerProvider;
    /**
     * Provider of the Postponer, resolved as the last presenter argument.
     */
    private final Provider<Postponer> badgeSettingsProvider;

    public OnboardingBadgePresenterFactory(Provider<OnboardingBadgeHandler> provider, Provider<RequestListener> provider2, Provider<Context> provider3, Provider<StartupFlowController> provider4, Provider<SettingsManager> provider5, Provider<AnalyticsAgent> provider6, Provider<Postponer> provider7) {
        this.badgeHandlerProvider = provider;
        this.syncServiceProvider = provider2;
        this.contextProvider = provider3;
        this.galleryManagerProvider = provider4;
        this.appSettingsProvider = provider5;
        this.statsLoggerProvider = provider6;
        this.badgeSettingsProvider = provider7;
    }

    public static OnboardingBadgePresenter createPresenter(Provider<OnboardingBadgeHandler> provider, Provider<RequestListener> provider2, Provider<Context> provider3, Provider<StartupFlowController> provider4, Provider<SettingsManager> provider5, Provider<AnalyticsAgent> provider6, Provider<Postponer> provider7) {
        // Each provider is resolved once per call, left to right in parameter order. If any get
        // throws, no presenter is built.
        return new OnboardingBadgePresenter(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get());
    }

    public static OnboardingBadgePresenterFactory createFactory(Provider<OnboardingBadgeHandler> provider, Provider<RequestListener> provider2, Provider<Context> provider3, Provider<StartupFlowController> provider4, Provider<SettingsManager> provider5, Provider<AnalyticsAgent> provider6, Provider<Postponer> provider7) {
        return new OnboardingBadgePresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Each call yields a new presenter built from freshly resolved dependencies.
     */
    public OnboardingBadgePresenter get() {
        return OnboardingBadgePresenterFactory.createPresenter(this.badgeHandlerProvider, this.syncServiceProvider, this.contextProvider, this.galleryManagerProvider, this.appSettingsProvider, this.statsLoggerProvider, this.badgeSettingsProvider);
    }
}
