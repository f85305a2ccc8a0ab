/*
 * Builds GetPublicLinkCommand instances from providers of the link store, remote repository, event
 * sink and network state. Each get() or createInstance() call pulls a value from every provider
 * and constructs a new command, and the factory holds nothing else.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class GetPublicLinkCommandFactory implements dagger.internal.Factory {
	private final Provider<DiskDatabase> publicLinkStoreProvider;
	private final Provider<RemoteRepo> remoteProvider;
	private final Provider<EventSink> eventBusProvider;
	private final Provider<NetworkState> connectivityProvider;

	public GetPublicLinkCommandFactory(Provider<DiskDatabase> publicLinkStoreProvider, Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventBusProvider, Provider<NetworkState> connectivityProvider) {
		this.publicLinkStoreProvider = publicLinkStoreProvider;
		this.remoteProvider = remoteProvider;
		this.eventBusProvider = eventBusProvider;
		this.connectivityProvider = connectivityProvider;
	}

	/**
	 * The store comes first here, matching the command constructor's order DiskDatabase,
	 * RemoteRepo, EventSink, NetworkState.
	 */
	public static GetPublicLinkCommand newInstance(Provider<DiskDatabase> publicLinkStoreProvider, Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventBusProvider, Provider<NetworkState> connectivityProvider) {
		return new GetPublicLinkCommand(publicLinkStoreProvider.get(), remoteProvider.get(), eventBusProvider.get(), connectivityProvider.get());
	}

	/**
	 * Only wraps the providers; no values are fetched yet.
	 */
	public static GetPublicLinkCommandFactory create(Provider<DiskDatabase> publicLinkStoreProvider, Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventBusProvider, Provider<NetworkState> connectivityProvider) {
		return new GetPublicLinkCommandFactory(publicLinkStoreProvider, remoteProvider, eventBusProvider, connectivityProvider);
	}

	public GetPublicLinkCommand createInstance() {
		return newInstance(this.publicLinkStoreProvider, this.remoteProvider, this.eventBusProvider, this.connectivityProvider);
	}

	@Override
	public Object get() {
		return createInstance();
	}
}
