/*
 * Creates a PhotounlimBannerPresenter on every get call from eight providers. Seven of them are
 * resolved at that moment, including the listener, and the BannerPresenter provider alone is
 * forwarded unresolved. The work happens in the static provideInstance; getPresenter and get just
 * supply the stored providers, and create wraps new providers in a factory. No instance is kept,
 * so every get returns a separate presenter holding the dependency values current at its own
 * construction.
 */
package ru.yandex.blackwolf.banner.photounlim;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.StartupFlowController;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PhotounlimBannerPresenterFactory implements Factory<PhotounlimBannerPresenter> {
    private final Provider<UserSettings> userSettingsProvider;
    private final Provider<EventRegistrar> eventRegistrarProvider;
    /**
     * Although the name suggests a request service, the type is RequestListener, and its current
     * instance is fixed into the presenter at construction.
     */
    private final Provider<RequestListener> requestServiceProvider;
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    /**
     * Resolved eagerly like the other dependencies, so each presenter holds the listener returned
     * at its own construction. If this provider builds a new listener per call, two presenters do
     * not share one.
     */
    private final Provider<PhotounlimBannerListener> listenerProvider;
    private final Provider<StartupFlowController> startupFlowControllerProvider;
    private final Provider<LimitedVideoToggle> limitedVideoTogglerProvider;
    private final Provider<BannerPresenter> controllerProvider;

    public PhotounlimBannerPresenterFactory(Provider<UserSettings> userSettingsProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<RequestListener> requestServiceProvider, Provider<AnalyticsAgent> analyticsAgentProvider, Provider<PhotounlimBannerListener> listenerProvider, Provider<StartupFlowController> startupFlowControllerProvider, Provider<LimitedVideoToggle> limitedVideoTogglerProvider, Provider<BannerPresenter> controllerProvider) {
        this.userSettingsProvider = userSettingsProvider;
        this.eventRegistrarProvider = eventRegistrarProvider;
        this.requestServiceProvider = requestServiceProvider;
        this.analyticsAgentProvider = analyticsAgentProvider;
        this.listenerProvider = listenerProvider;
        this.startupFlowControllerProvider = startupFlowControllerProvider;
        this.limitedVideoTogglerProvider = limitedVideoTogglerProvider;
        this.controllerProvider = controllerProvider;
    }

    /**
     * Calls get on seven providers in parameter order, so any of them failing aborts construction
     * before the presenter exists. Null results are passed through unchecked.
     */
    public static PhotounlimBannerPresenter provideInstance(Provider<UserSettings> userSettingsProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<RequestListener> requestServiceProvider, Provider<AnalyticsAgent> analyticsAgentProvider, Provider<PhotounlimBannerListener> listenerProvider, Provider<StartupFlowController> startupFlowControllerProvider, Provider<LimitedVideoToggle> limitedVideoTogglerProvider, Provider<BannerPresenter> controllerProvider) {
        // The controller is handed over as a provider, not resolved here
        return new PhotounlimBannerPresenter(userSettingsProvider.
                get(), eventRegistrarProvider.get(), requestServiceProvider.get(), analyticsAgentProvider.get(), listenerProvider.get(), startupFlowControllerProvider.get(), limitedVideoTogglerProvider.get(), controllerProvider);
    }

    /**
     * Keeps the parameter order of the constructor and calls none of the providers.
     */
    public static PhotounlimBannerPresenterFactory create(Provider<UserSettings> userSettingsProvider, Provider<EventRegistrar> eventRegistrarProvider, Provider<RequestListener> requestServiceProvider, Provider<AnalyticsAgent> analyticsAgentProvider, Provider<PhotounlimBannerListener> listenerProvider, Provider<StartupFlowController> startupFlowControllerProvider, Provider<LimitedVideoToggle> limitedVideoTogglerProvider, Provider<BannerPresenter> controllerProvider) {
        return new PhotounlimBannerPresenterFactory(userSettingsProvider, eventRegistrarProvider, requestServiceProvider, analyticsAgentProvider, listenerProvider, startupFlowControllerProvider, limitedVideoTogglerProvider, controllerProvider);
    }

    /**
     * Passes the stored providers in the order provideInstance declares; swapping two of the same
     * type would still compile.
     */
    public PhotounlimBannerPresenter getPresenter() {
        return provideInstance(this.userSettingsProvider, this.eventRegistrarProvider, this.requestServiceProvider, this.analyticsAgentProvider, this.listenerProvider, this.startupFlowControllerProvider, this.limitedVideoTogglerProvider, this.controllerProvider);
    }

    /**
     * Dagger's entry point; same result as getPresenter.
     */
    @Override
    public PhotounlimBannerPresenter get() {
        return getPresenter();
    }
}
