/*
 * Holds the eight dependency providers a MoveCommand needs and resolves them only inside
 * newInstance, so the factory can exist before any dependency is ready. The constructor and create
 * build the same factory. createInstance and get both go through newInstance with the stored
 * providers, and each call yields a separate command.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadQueue;

import rx.Scheduler;

/**
 * Builds a new MoveCommand on each request from eight providers.
 */
public final class SyncCommandFactory implements dagger.internal.Factory {
	private final Provider<Storage> storageProvider;

	private final Provider<DiskDatabase> contentProvider;

	private final Provider<DownloadQueueManager> downloadManagerProvider;

	private final Provider<UploadQueue> uploadServiceProvider;

	private final Provider<EventSink> eventBusProvider;

	private final Provider<RemoteRepo> remoteApiProvider;

	private final Provider<RequestListener> serviceProvider;

	/**
	 * Supplies the rx Scheduler passed last; the command receives whichever scheduler the provider
	 * returns when it is created.
	 */
	private final Provider<Scheduler> schedulerProvider;

	/**
	 * Stores the providers in the same order that newInstance needs them.
	 */
	public SyncCommandFactory(Provider<Storage> storageProvider,
			Provider<DiskDatabase> contentProvider,
			Provider<DownloadQueueManager> downloadManagerProvider,
			Provider<UploadQueue> uploadServiceProvider,
			Provider<EventSink> eventBusProvider,
			Provider<RemoteRepo> remoteApiProvider,
			Provider<RequestListener> serviceProvider,
			Provider<Scheduler> schedulerProvider) {
		this.storageProvider = storageProvider;
		this.contentProvider = contentProvider;
		this.downloadManagerProvider = downloadManagerProvider;
		this.uploadServiceProvider = uploadServiceProvider;
		this.eventBusProvider = eventBusProvider;
		this.remoteApiProvider = remoteApiProvider;
		this.serviceProvider = serviceProvider;
		this.schedulerProvider = schedulerProvider;
	}

	/**
	 * The argument order must match the MoveCommand constructor: storage, database, download
	 * manager, upload queue, event sink, remote repo, request listener, scheduler. Several of
	 * these types could be mixed up if reordered by mistake, so keep this order in step with that
	 * constructor.
	 */
	public static MoveCommand newInstance(
			Provider<Storage> storageProvider,
			Provider<DiskDatabase> contentProvider,
			Provider<DownloadQueueManager> downloadManagerProvider,
			Provider<UploadQueue> uploadServiceProvider,
			Provider<EventSink> eventBusProvider,
			Provider<RemoteRepo> remoteApiProvider,
			Provider<RequestListener> serviceProvider,
			Provider<Scheduler> schedulerProvider) {
		// Java evaluates these get() calls left to right, so a provider that throws stops creation
		// before later providers are touched.
		return new MoveCommand(storageProvider.get(), contentProvider.get(),
				downloadManagerProvider.get(), uploadServiceProvider.get(),
				eventBusProvider.get(), remoteApiProvider.get(), serviceProvider.get(),
				schedulerProvider.get());
	}

	/**
	 * Static twin of the constructor; it stores the providers without calling get() on any of
	 * them.
	 */
	public static SyncCommandFactory create(Provider<Storage> storageProvider,
			Provider<DiskDatabase> contentProvider,
			Provider<DownloadQueueManager> downloadManagerProvider,
			Provider<UploadQueue> uploadServiceProvider,
			Provider<EventSink> eventBusProvider,
			Provider<RemoteRepo> remoteApiProvider,
			Provider<RequestListener> serviceProvider,
			Provider<Scheduler> schedulerProvider) {
		return new SyncCommandFactory(storageProvider, contentProvider, 
				downloadManagerProvider, uploadServiceProvider, eventBusProvider, 
				remoteApiProvider, serviceProvider, schedulerProvider);
	}

	/**
	 * Uses the providers stored at construction, so two calls give two commands that share
	 * dependencies only if the providers return the same objects.
	 */
	public MoveCommand createInstance() {
		return newInstance(storageProvider, contentProvider, downloadManagerProvider,
				uploadServiceProvider, eventBusProvider, remoteApiProvider,
				serviceProvider, schedulerProvider);
	}

	/**
	 * Returns Object because the factory interface is used raw, so callers must cast the result to
	 * MoveCommand.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
