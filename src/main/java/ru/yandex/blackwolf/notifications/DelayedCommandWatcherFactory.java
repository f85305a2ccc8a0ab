/*
 * Creates DelayedCommandWatcher instances. The activity tracker and request listener providers are
 * resolved on each create call, while the command and both delays come from the caller.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class DelayedCommandWatcherFactory {
    private final Provider<ActivityTracker> uiProvider;
    private final Provider<RequestListener> serviceProvider;

    @Inject
    public DelayedCommandWatcherFactory(Provider<ActivityTracker> uiProvider, Provider<RequestListener> serviceProvider) {
        this.uiProvider = uiProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Both delays are in milliseconds: foregroundDelay applies while an activity is resumed and
     * backgroundDelay otherwise.
     */
    public DelayedCommandWatcher create(CommandRequest commandRequest, int foregroundDelay, int backgroundDelay) {
        return new DelayedCommandWatcher(this.uiProvider.get(), this.serviceProvider.get(), commandRequest, foregroundDelay, backgroundDelay);
    }
}
