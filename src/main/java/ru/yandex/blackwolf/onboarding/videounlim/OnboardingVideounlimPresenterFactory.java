/*
 * Builds VideounlimOnboardingPresenter objects from two providers. An instance keeps the
 * providers, and each get() call goes through the static newInstance. newInstance pulls one
 * StartupFlowController and one SettingsManager from them and passes both to the presenter
 * constructor. create is a static shortcut to the constructor.
 */
package ru.yandex.blackwolf.onboarding.videounlim;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * Предоставляет VideounlimOnboardingPresenter с внедрёнными зависимостями.
 */
public final class OnboardingVideounlimPresenterFactory implements Factory {
    private final Provider<StartupFlowController> startupFlowControllerProvider;
    private final Provider<SettingsManager> settingsProvider;

    public OnboardingVideounlimPresenterFactory(Provider<StartupFlowController> startupFlowControllerProvider, Provider<SettingsManager> settingsProvider) {
        this.startupFlowControllerProvider = startupFlowControllerProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Resolves both providers at call time, so each presenter receives whatever instances the
     * providers hand out at that moment.
     */
    public static VideounlimOnboardingPresenter newInstance(Provider<StartupFlowController> startupFlowControllerProvider, Provider<SettingsManager> settingsProvider) {
        return new VideounlimOnboardingPresenter(startupFlowControllerProvider.get(), settingsProvider.get());
    }

    public static OnboardingVideounlimPresenterFactory create(Provider<StartupFlowController> startupFlowControllerProvider, Provider<SettingsManager> settingsProvider) {
        return new OnboardingVideounlimPresenterFactory(startupFlowControllerProvider, settingsProvider);
    }

    /**
     * Builds a new presenter on every call; earlier results are not reused.
     */
    @Override
    public VideounlimOnboardingPresenter get() {
        return newInstance(startupFlowControllerProvider, settingsProvider);
    }
}
