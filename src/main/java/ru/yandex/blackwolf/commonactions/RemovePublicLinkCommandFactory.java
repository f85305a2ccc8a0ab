/*
 * Builds RemovePublicLinkCommand instances for dependency injection from five providers. create
 * wraps the providers in a factory, get delegates to the static newInstance, and newInstance
 * resolves each provider once and passes the results to the command's constructor. Nothing is
 * cached, so every get call yields a fresh command with freshly resolved dependencies.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;

public final class RemovePublicLinkCommandFactory implements Factory<RemovePublicLinkCommand> {

    /**
     * Providers are held unresolved, and each is read only when a command is built.
     */
    private final Provider<DiskDatabase> contentProviderProvider;

    private final Provider<RemoteRepo> remoteApiProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<NetworkState> connectivityProvider;

    private final Provider<RequestListener> commandQueueProvider;

    /**
     * Only stores the providers; a null provider goes unnoticed until get resolves it.
     */
    public RemovePublicLinkCommandFactory(
            Provider<DiskDatabase> contentProviderProvider,
            Provider<RemoteRepo> remoteApiProvider,
            Provider<EventSink> eventBusProvider,
            Provider<NetworkState> connectivityProvider,
            Provider<RequestListener> commandQueueProvider) {
        this.contentProviderProvider = contentProviderProvider;
        this.remoteApiProvider = remoteApiProvider;
        this.eventBusProvider = eventBusProvider;
        this.connectivityProvider = connectivityProvider;
        this.commandQueueProvider = commandQueueProvider;
    }

    /**
     * Resolves the providers in the order of the command constructor: database, remote repo, event
     * sink, network state, request listener. The five types all differ, so a swapped argument
     * fails to compile instead of wiring the wrong object.
     */
    public static RemovePublicLinkCommand newInstance(
            Provider<DiskDatabase> contentProviderProvider,
            Provider<RemoteRepo> remoteApiProvider,
            Provider<EventSink> eventBusProvider,
            Provider<NetworkState> connectivityProvider,
            Provider<RequestListener> commandQueueProvider) {
        return new RemovePublicLinkCommand(
                contentProviderProvider.get(),
                remoteApiProvider.get(),
                eventBusProvider.get(),
                connectivityProvider.get(),
                commandQueueProvider.get());
    }

    public static RemovePublicLinkCommandFactory create(
            Provider<DiskDatabase> contentProviderProvider,
            Provider<RemoteRepo> remoteApiProvider,
            Provider<EventSink> eventBusProvider,
            Provider<NetworkState> connectivityProvider,
            Provider<RequestListener> commandQueueProvider) {
        return new RemovePublicLinkCommandFactory(
                contentProviderProvider,
                remoteApiProvider,
                eventBusProvider,
                connectivityProvider,
                commandQueueProvider);
    }

    /**
     * Returns a new command on each call, which matters because the command keeps its last batch
     * of items in a mutable field.
     */
    @Override
    public RemovePublicLinkCommand get() {
        return newInstance(
                contentProviderProvider,
                remoteApiProvider,
                eventBusProvider,
                connectivityProvider,
                commandQueueProvider);
    }
}
