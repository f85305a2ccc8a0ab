/*
 * Keeps storage and event sink providers, and builds a new PrepareImageForEditCommand from their
 * current values on each get() or createInstance().
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;

public final class PrepareImageForEditCommandFactory implements dagger.internal.Factory {
	private final Provider<Storage> storageProvider;

	private final Provider<EventSink> eventBusProvider;

	public PrepareImageForEditCommandFactory(
			Provider<Storage> storageProvider,
			Provider<EventSink> eventBusProvider) {
		this.storageProvider = storageProvider;
		this.eventBusProvider = eventBusProvider;
	}

	public static PrepareImageForEditCommand newInstance(
			Provider<Storage> storageProvider,
			Provider<EventSink> eventBusProvider) {
		// Passes storage first and the event sink second to match the command constructor, and
		// resolves both providers on every call.
		return new PrepareImageForEditCommand(storageProvider.get(),
				eventBusProvider.get());
	}

	public static PrepareImageForEditCommandFactory create(
			Provider<Storage> storageProvider,
			Provider<EventSink> eventBusProvider) {
		return new PrepareImageForEditCommandFactory(storageProvider, eventBusProvider);
	}

	public PrepareImageForEditCommand createInstance() {
		return newInstance(storageProvider, eventBusProvider);
	}

	/**
	 * Returns Object because the factory interface is raw, so callers must cast the result.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
