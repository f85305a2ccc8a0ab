/*
 * Stores three providers without resolving them, and resolution happens in newInstance. Each
 * command therefore receives whatever the providers return at that moment, and create and the
 * constructor build equivalent factories.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.data.provider.ContentInfoProvider;
import ru.yandex.blackwolf.provider.DiskDatabase;

/**
 * Builds a new PrepareLocalImageForEditCommand on each request. Argument order: event sink, gallery provider,
 * database.
 */
public final class LoadGalleryCommandFactory implements dagger.internal.Factory {

	private final Provider<EventSink> eventBusProvider;

	private final Provider<ContentInfoProvider> galleryProvider;

	/**
	 * Supplies the DiskDatabase that is passed to the command as its third argument.
	 */
	private final Provider<DiskDatabase> contentProvider;

	public LoadGalleryCommandFactory(Provider<EventSink> eventBusProvider,
			Provider<ContentInfoProvider> galleryProvider,
			Provider<DiskDatabase> contentProvider) {
		this.eventBusProvider = eventBusProvider;
		this.galleryProvider = galleryProvider;
		this.contentProvider = contentProvider;
	}

	/**
	 * Keep this order in step with the PrepareLocalImageForEditCommand constructor.
	 */
	public static PrepareLocalImageForEditCommand newInstance(
			Provider<EventSink> eventBusProvider,
			Provider<ContentInfoProvider> galleryProvider,
			Provider<DiskDatabase> contentProvider) {
		// Runs each provider's get() once per call, left to right.
		return new PrepareLocalImageForEditCommand(eventBusProvider.get(),
				galleryProvider.get(), contentProvider.get());
	}

	/**
	 * Static twin of the constructor; it keeps the providers unresolved.
	 */
	public static LoadGalleryCommandFactory create(
			Provider<EventSink> eventBusProvider,
			Provider<ContentInfoProvider> galleryProvider,
			Provider<DiskDatabase> contentProvider) {
		return new LoadGalleryCommandFactory(eventBusProvider, galleryProvider, contentProvider);
	}

	public PrepareLocalImageForEditCommand createInstance() {
		return newInstance(eventBusProvider, galleryProvider, contentProvider);
	}

	/**
	 * Returns Object because the factory interface is raw, so callers must cast the result to
	 * PrepareLocalImageForEditCommand.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
