/*
 * Builds FetchCapacityInfoCommand instances from providers of the remote repository, the event
 * sink and the cache partition source. Each get() or createInstance() call asks every provider for
 * a value and constructs a new command, so the factory itself holds only the providers.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class FetchCapacityInfoCommandFactory implements dagger.internal.Factory {
    private final Provider<RemoteRepo> remoteRepoProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<CachePartitionSource> capacityStoreProvider;

    public FetchCapacityInfoCommandFactory(Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider, Provider<CachePartitionSource> capacityStoreProvider) {
        this.remoteRepoProvider = remoteRepoProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.capacityStoreProvider = capacityStoreProvider;
    }

    public static FetchCapacityInfoCommand newInstance(Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider, Provider<CachePartitionSource> capacityStoreProvider) {
        // Argument order, RemoteRepo, EventSink, CachePartitionSource, must match the command
        // constructor.
        return new FetchCapacityInfoCommand(remoteRepoProvider.get(), eventSinkProvider.get(), capacityStoreProvider.get());
    }

    /**
     * Static entry point that only wraps the providers; no values are fetched yet.
     */
    public static FetchCapacityInfoCommandFactory create(Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider, Provider<CachePartitionSource> capacityStoreProvider) {
        return new FetchCapacityInfoCommandFactory(remoteRepoProvider, eventSinkProvider, capacityStoreProvider);
    }

    public FetchCapacityInfoCommand createInstance() {
        return newInstance(this.remoteRepoProvider, this.eventSinkProvider, this.capacityStoreProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
