/*
 * Dagger-style factory that builds a DownloadNotifier from a Clock provider and an EventSink
 * provider. No instance is cached, so each call to provide or get resolves both providers at that
 * moment and creates a new notifier, which also starts its own handler thread.
 */
package ru.yandex.blackwolf.download;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.util.Clock;

public final class DownloadNotifierFactory implements dagger.internal.Factory {
    private final Provider<Clock> clockProvider;
    private final Provider<EventSink> eventSinkProvider;

    public DownloadNotifierFactory(Provider<Clock> publicSettingsProvider, 
                                   Provider<EventSink> storeProvider) {
        this.clockProvider = publicSettingsProvider;
        this.eventSinkProvider = storeProvider;
    }

    /**
     * Static path that calls get on each provider once.
     */
    public static DownloadNotifier newInstance(Provider<Clock> clockProvider, Provider<EventSink> eventSinkProvider) {
        return new DownloadNotifier(clockProvider.get(), eventSinkProvider.get());
    }

    public static DownloadNotifierFactory create(Provider<Clock> clockProvider, 
                                                Provider<EventSink> eventSinkProvider) {
        return new DownloadNotifierFactory(clockProvider, eventSinkProvider);
    }

    public DownloadNotifier provide() {
        return newInstance(clockProvider, eventSinkProvider);
    }

    /**
     * Untyped Factory entry point; it only delegates to provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
