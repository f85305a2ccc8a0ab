/*
 * Stores Dagger providers rather than instances and calls get() on each one per createAction, so
 * each action receives whatever the providers' bindings yield at that moment. Those three
 * dependencies are combined with values injection cannot supply: the hosting activity, the user id
 * and the mode.
 */
package ru.yandex.blackwolf.settings;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Factory for PhotounlimSettingsSwitchOffAction; the injected dependencies come from the providers
 * on each call.
 */
public final class PhotounlimSettingsSwitchOffActionFactory {
    private final Provider<RequestListener> commandStarterProvider;
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    private final Provider<EventSink> eventSenderProvider;

    /**
     * Nothing is resolved here; the providers are only stored until createAction runs.
     */
    @Inject
    public PhotounlimSettingsSwitchOffActionFactory(Provider<RequestListener> commandStarterProvider,
                                                    Provider<AnalyticsAgent> analyticsAgentProvider,
                                                    Provider<EventSink> eventSenderProvider) {
        this.commandStarterProvider = commandStarterProvider;
        this.analyticsAgentProvider = analyticsAgentProvider;
        this.eventSenderProvider = eventSenderProvider;
    }

    /**
     * activity, userId and mode pass through unchanged, after the three injected values, in the
     * order the action's constructor takes them.
     */
    public PhotounlimSettingsSwitchOffAction createAction(FragmentActivity activity, int userId, int mode) {
        return new PhotounlimSettingsSwitchOffAction(commandStarterProvider.get(), analyticsAgentProvider.get(),
                eventSenderProvider.get(), activity, userId, mode);
    }
}
