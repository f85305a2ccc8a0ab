/*
 * Builds a new PrepareToSaveFilesCommand from an event sink and a storage provider each time one
 * is requested, and resolves both providers only at that moment.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;

public final class ContentCommandFactory implements dagger.internal.Factory {

	private final Provider<EventSink> eventBusProvider;

	private final Provider<Storage> storageProvider;

	public ContentCommandFactory(Provider<EventSink> eventBusProvider,
			Provider<Storage> storageProvider) {
		this.eventBusProvider = eventBusProvider;
		this.storageProvider = storageProvider;
	}

	/**
	 * Calls get() on both providers at every call and passes the event sink first and storage
	 * second.
	 */
	public static PrepareToSaveFilesCommand newInstance(
			Provider<EventSink> eventBusProvider,
			Provider<Storage> storageProvider) {
		return new PrepareToSaveFilesCommand(eventBusProvider.get(),
				storageProvider.get());
	}

	public static ContentCommandFactory create(
			Provider<EventSink> eventBusProvider,
			Provider<Storage> storageProvider) {
		return new ContentCommandFactory(eventBusProvider, storageProvider);
	}

	public PrepareToSaveFilesCommand createInstance() {
		return newInstance(eventBusProvider, storageProvider);
	}

	/**
	 * Returns Object because the factory interface is used raw, so callers must cast the result to
	 * PrepareToSaveFilesCommand.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
