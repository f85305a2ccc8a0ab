/*
 * Dagger factory that builds a CopyCommand from remote, event sink, request listener and scheduler
 * providers.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;

import rx.Scheduler;

public final class CopyCommand_Factory implements Factory<CopyCommand> {
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<RequestListener> requestListenerProvider;
    private final Provider<RemoteRepo> remoteProvider;
    private final Provider<Scheduler> schedulerProvider;

    /**
     * Parameters arrive remote first, while the fields are declared and assigned in a different
     * order. Only this parameter order must match the CopyCommand constructor.
     */
    public CopyCommand_Factory(Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<Scheduler> schedulerProvider) {
        this.eventSinkProvider = eventSinkProvider;
        this.remoteProvider = remoteProvider;
        this.requestListenerProvider = requestListenerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public CopyCommand get() {
        // Each get() resolves all four providers again and returns a new command.
        return newInstance(this.remoteProvider, this.eventSinkProvider, this.requestListenerProvider, this.schedulerProvider);
    }

    /**
     * Only wraps the providers; nothing is resolved until get().
     */
    public static CopyCommand_Factory create(Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<Scheduler> schedulerProvider) {
        return new CopyCommand_Factory(remoteProvider, eventSinkProvider, requestListenerProvider, schedulerProvider);
    }

    public static CopyCommand newInstance(Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> requestListenerProvider, Provider<Scheduler> schedulerProvider) {
        // Passes the values in CopyCommand's order: remote, event sink, request listener,
        // scheduler.
        return new CopyCommand(remoteProvider.get(), eventSinkProvider.get(), requestListenerProvider.get(), schedulerProvider.get());
    }
}
