/*
 * Dagger Factory that keeps one Provider per dependency of CachePartitionCommandHandler and builds
 * a new handler on each get(). Nothing is read from the providers until a handler is built, and
 * then each provider's get() is called once, in constructor argument order. create wraps providers
 * in a factory, while newInstance builds a handler straight from providers without one.
 */
package ru.yandex.blackwolf.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.FileSystem;

public final class CachePartitionCommandHandlerFactory implements Factory {
	/**
	 * Providers are stored, not resolved, so each built handler gets whatever the providers return
	 * at build time.
	 */
	private final Provider<RequestListener> commandServiceProvider;

	private final Provider<UploadQueue> uploadControllerProvider;

	private final Provider<DownloadQueueManager> downloadControllerProvider;

	private final Provider<EventSink> eventBusProvider;

	private final Provider<Storage> storageProvider;

	private final Provider<SettingsManager> settingsProvider;

	private final Provider<FileSystem> fileSystemProvider;

	private final Provider<DiskDatabase> contentProviderProvider;

	public CachePartitionCommandHandlerFactory(
			Provider<RequestListener> commandServiceProvider,
			Provider<UploadQueue> uploadControllerProvider,
			Provider<DownloadQueueManager> downloadControllerProvider,
			Provider<EventSink> eventBusProvider,
			Provider<Storage> storageProvider,
			Provider<SettingsManager> settingsProvider,
			Provider<FileSystem> fileSystemProvider,
			Provider<DiskDatabase> contentProviderProvider) {
		this.commandServiceProvider = commandServiceProvider;
		this.uploadControllerProvider = uploadControllerProvider;
		this.downloadControllerProvider = downloadControllerProvider;
		this.eventBusProvider = eventBusProvider;
		this.storageProvider = storageProvider;
		this.settingsProvider = settingsProvider;
		this.fileSystemProvider = fileSystemProvider;
		this.contentProviderProvider = contentProviderProvider;
	}

	/**
	 * Delegates to newInstance with the stored providers, so two calls give two separate handlers.
	 */
	public CachePartitionCommandHandler provideHandler() {
		return newInstance(commandServiceProvider, uploadControllerProvider,
				downloadControllerProvider, eventBusProvider, storageProvider,
				settingsProvider, fileSystemProvider, contentProviderProvider);
	}

	@Override
	public Object get() {
		return provideHandler();
	}

	/**
	 * Argument order here must match the handler constructor: RequestListener, UploadQueue,
	 * DownloadQueueManager, EventSink, Storage, SettingsManager, FileSystem, DiskDatabase.
	 */
	public static CachePartitionCommandHandler newInstance(
			Provider<RequestListener> commandServiceProvider,
			Provider<UploadQueue> uploadControllerProvider,
			Provider<DownloadQueueManager> downloadControllerProvider,
			Provider<EventSink> eventBusProvider,
			Provider<Storage> storageProvider,
			Provider<SettingsManager> settingsProvider,
			Provider<FileSystem> fileSystemProvider,
			Provider<DiskDatabase> contentProviderProvider) {
		return new CachePartitionCommandHandler(commandServiceProvider.get(),
				uploadControllerProvider.get(),
				downloadControllerProvider.get(), eventBusProvider.get(),
				storageProvider.get(), settingsProvider.get(),
				fileSystemProvider.get(), contentProviderProvider.get());
	}

	/**
	 * Only stores the providers; no dependency is fetched until get or provideHandler runs.
	 */
	public static CachePartitionCommandHandlerFactory create(
			Provider<RequestListener> commandServiceProvider,
			Provider<UploadQueue> uploadControllerProvider,
			Provider<DownloadQueueManager> downloadControllerProvider,
			Provider<EventSink> eventBusProvider,
			Provider<Storage> storageProvider,
			Provider<SettingsManager> settingsProvider,
			Provider<FileSystem> fileSystemProvider,
			Provider<DiskDatabase> contentProviderProvider) {
		return new CachePartitionCommandHandlerFactory(commandServiceProvider,
				uploadControllerProvider, downloadControllerProvider,
				eventBusProvider, storageProvider, settingsProvider,
				fileSystemProvider, contentProviderProvider);
	}
}
