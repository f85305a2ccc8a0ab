/*
 * Builds a MoveFilesAction either for a fragment, given a directory and a file list, or for an
 * activity with no preset files. Each build pulls a fresh value from all six providers, so the
 * action gets whatever they supply at that time. The createAction overloads serve the two
 * implemented interfaces and pass through newFor* into createFor*, the only place actions are
 * constructed.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MoveFilesActionCreator implements ActionFactory,
		DirInfoActionFactory {
	private final Provider<UserSettings> settingsProvider;
	private final Provider<DiskDatabase> contentProvider;
	private final Provider<EventSink> eventBusProvider;
	private final Provider<RequestListener> serviceProvider;
	private final Provider<EventRegistrar> stateProvider;
	private final Provider<AnalyticsAgent> statsProvider;

	/**
	 * Stores providers rather than values, so nothing is resolved until an action is requested.
	 */
	@Inject
	public MoveFilesActionCreator(Provider<UserSettings> settingsProvider,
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

	public MoveFilesAction createForFragment(Fragment fragment,
			DirInfo dirInfo, List<? extends DiskFileItem> files) {
		// The six dependencies come before dirInfo and files; keep this order in step with the
		// MoveFilesAction constructor.
		return new MoveFilesAction(fragment, settingsProvider.get(),
				contentProvider.get(), eventBusProvider.get(),
				serviceProvider.get(), stateProvider.get(), statsProvider
						.get(), dirInfo, files);
	}

	public MoveFilesAction createForActivity(FragmentActivity activity) {
		return new MoveFilesAction(activity, settingsProvider.get(),
				contentProvider.get(), eventBusProvider.get(),
				serviceProvider.get(), stateProvider.get(), statsProvider
						.get());
	}

	public MoveFilesAction newForFragment(Fragment fragment,
			DirInfo dirInfo, List<? extends DiskFileItem> files) {
		return createForFragment(fragment, dirInfo, files);
	}

	public MoveFilesAction newForActivity(FragmentActivity activity) {
		return createForActivity(activity);
	}

	@Override
	public Completable createAction(Fragment fragment, DirInfo dirInfo,
			List files) {
		// The raw List reaches a List<? extends DiskFileItem> parameter unchecked, so callers must
		// put only DiskFileItem elements in it.
		return newForFragment(fragment, dirInfo, files);
	}

	/**
	 * Hands back the MoveFilesAction typed as Completable, which is all that callers of the
	 * interface see.
	 */
	@Override
	public Completable createAction(FragmentActivity activity) {
		return newForActivity(activity);
	}
}
