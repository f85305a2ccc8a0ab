/*
 * Builds a MoveFilesActionCreator from six providers. newInstance passes the providers themselves
 * rather than calling get(), so making the creator resolves nothing. Resolution waits until the
 * creator builds an action, and every get() on this factory still returns a new creator.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MoveFilesActionCreatorFactory implements dagger.internal.Factory {
	private final Provider<UserSettings> settingsProvider;

	private final Provider<DiskDatabase> contentProvider;

	private final Provider<EventSink> eventBusProvider;

	private final Provider<RequestListener> serviceProvider;

	private final Provider<EventRegistrar> stateProvider;

	private final Provider<AnalyticsAgent> statsProvider;

	public MoveFilesActionCreatorFactory(
			Provider<UserSettings> settingsProvider,
			Provider<DiskDatabase> contentProvider,
			Provider<EventSink> eventBusProvider,
			Provider<RequestListener> serviceProvider,
			Provider<EventRegistrar> stateProvider,
			Provider<AnalyticsAgent> statsProvider) {
		this.settingsProvider = settingsProvider;
		this.contentProvider = contentProvider;
		this.eventBusProvider = eventBusProvider;
		this.serviceProvider = serviceProvider;
		this.stateProvider = stateProvider;
		this.statsProvider = statsProvider;
	}

	public static MoveFilesActionCreator newInstance(
			Provider<UserSettings> settingsProvider,
			Provider<DiskDatabase> contentProvider,
			Provider<EventSink> eventBusProvider,
			Provider<RequestListener> serviceProvider,
			Provider<EventRegistrar> stateProvider,
			Provider<AnalyticsAgent> statsProvider) {
		// Order follows the MoveFilesActionCreator constructor: settings, database, event sink,
		// request listener, event registrar, analytics.
		return new MoveFilesActionCreator(settingsProvider, contentProvider,
				eventBusProvider, serviceProvider, stateProvider, statsProvider);
	}

	public static MoveFilesActionCreatorFactory create(
			Provider<UserSettings> settingsProvider,
			Provider<DiskDatabase> contentProvider,
			Provider<EventSink> eventBusProvider,
			Provider<RequestListener> serviceProvider,
			Provider<EventRegistrar> stateProvider,
			Provider<AnalyticsAgent> statsProvider) {
		// Static twin of the constructor; it keeps the six providers unresolved.
		return new MoveFilesActionCreatorFactory(settingsProvider, contentProvider,
				eventBusProvider, serviceProvider, stateProvider, statsProvider);
	}

	public MoveFilesActionCreator createInstance() {
		// Passes the factory's own stored providers, so every creator it returns shares the same
		// provider objects.
		return newInstance(settingsProvider, contentProvider, eventBusProvider,
				serviceProvider, stateProvider, statsProvider);
	}

	/**
	 * Returns Object because the factory interface is raw, so callers must cast the result to
	 * MoveFilesActionCreator.
	 */
	@Override
	public Object get() {
		return createInstance();
	}
}
