/*
 * Keeps a RemoteRepo provider and an event sink provider, and builds a new MakeDirectoryCommand
 * from their current values on each get() or createInstance().
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class MakeDirectoryCommandFactory implements dagger.internal.Factory {
	private final Provider<RemoteRepo> apiProvider;

	private final Provider<EventSink> eventBusProvider;

	public MakeDirectoryCommandFactory(Provider<RemoteRepo> apiProvider,
			Provider<EventSink> eventBusProvider) {
		this.apiProvider = apiProvider;
		this.eventBusProvider = eventBusProvider;
	}

	public static MakeDirectoryCommand newInstance(
			Provider<RemoteRepo> apiProvider, Provider<EventSink> eventBusProvider) {
		// Resolves both providers on every call, remote repo first, to match the command
		// constructor's order.
		return new MakeDirectoryCommand(apiProvider.get(), eventBusProvider.get());
	}

	public static MakeDirectoryCommandFactory create(
			Provider<RemoteRepo> apiProvider, Provider<EventSink> eventBusProvider) {
		return new MakeDirectoryCommandFactory(apiProvider, eventBusProvider);
	}

	public MakeDirectoryCommand createInstance() {
		return newInstance(apiProvider, eventBusProvider);
	}

	/**
	 * Returns Object because the factory interface is raw, so callers must cast the result.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
