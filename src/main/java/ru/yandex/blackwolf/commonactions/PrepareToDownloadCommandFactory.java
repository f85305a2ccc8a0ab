/*
 * Keeps storage, event sink and database providers, and builds a new PrepareToDownloadCommand from
 * their current values on each get() or createInstance().
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class PrepareToDownloadCommandFactory implements dagger.internal.Factory {
	private final Provider<Storage> storageProvider;

	private final Provider<EventSink> eventBusProvider;

	private final Provider<DiskDatabase> contentProvider;

	public PrepareToDownloadCommandFactory(Provider<Storage> storageProvider,
			Provider<EventSink> eventBusProvider,
			Provider<DiskDatabase> contentProvider) {
		this.storageProvider = storageProvider;
		this.eventBusProvider = eventBusProvider;
		this.contentProvider = contentProvider;
	}

	public static PrepareToDownloadCommand newInstance(
			Provider<Storage> storageProvider,
			Provider<EventSink> eventBusProvider,
			Provider<DiskDatabase> contentProvider) {
		// Argument order follows the command constructor: storage, event sink, database, with each
		// provider's get() running once per call.
		return new PrepareToDownloadCommand(storageProvider.get(),
				eventBusProvider.get(), contentProvider.get());
	}

	public static PrepareToDownloadCommandFactory create(
			Provider<Storage> storageProvider,
			Provider<EventSink> eventBusProvider,
			Provider<DiskDatabase> contentProvider) {
		// Static twin of the constructor; the providers stay unresolved until an instance is made.
		return new PrepareToDownloadCommandFactory(storageProvider, eventBusProvider,
				contentProvider);
	}

	public PrepareToDownloadCommand createInstance() {
		return newInstance(storageProvider, eventBusProvider, contentProvider);
	}

	/**
	 * Returns Object because the factory interface is raw, so callers must cast the result.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
