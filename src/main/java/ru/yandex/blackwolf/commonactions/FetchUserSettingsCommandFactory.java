/*
 * Builds FetchUserSettingsCommand instances from seven providers: remote repository, client
 * settings, user settings, event sink, scheduler, postponer and autoupload toggle. Each get() or
 * createInstance() call pulls one value from every provider and constructs a new command, so no
 * command is shared between calls.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.ClientSettings;

import rx.Scheduler;

public final class FetchUserSettingsCommandFactory implements dagger.internal.Factory {
	private final Provider<RemoteRepo> remoteProvider;
	private final Provider<ClientSettings> accountManagerProvider;
	private final Provider<UserSettings> settingsStorageProvider;
	private final Provider<EventSink> eventBusProvider;
	private final Provider<Scheduler> schedulerProvider;
	private final Provider<Postponer> unlimitedStorageHelperProvider;
	private final Provider<SeparatedAutouploadToggle> featureFlagsProvider;

	/**
	 * Parameter names differ from the field names, but the mapping is one to one and in the same
	 * order, for example clientSettingsProvider to accountManagerProvider and postponerProvider to
	 * unlimitedStorageHelperProvider.
	 */
	public FetchUserSettingsCommandFactory(Provider<RemoteRepo> remoteRepoProvider,
										   Provider<ClientSettings> clientSettingsProvider,
										   Provider<UserSettings> userSettingsProvider, Provider<EventSink> eventSinkProvider,
										   Provider<Scheduler> rxSchedulerProvider,
										   Provider<Postponer> postponerProvider,
										   Provider<SeparatedAutouploadToggle> featureToggleProvider) {
		this.remoteProvider = remoteRepoProvider;
		this.accountManagerProvider = clientSettingsProvider;
		this.settingsStorageProvider = userSettingsProvider;
		this.eventBusProvider = eventSinkProvider;
		this.schedulerProvider = rxSchedulerProvider;
		this.unlimitedStorageHelperProvider = postponerProvider;
		this.featureFlagsProvider = featureToggleProvider;
	}

	/**
	 * Values are passed in the command constructor's order, RemoteRepo, ClientSettings,
	 * UserSettings, EventSink, Scheduler, Postponer, toggle; two arguments of different types
	 * cannot be swapped silently, because the call would not compile.
	 */
	public static FetchUserSettingsCommand newInstance(Provider<RemoteRepo> remoteRepoProvider, Provider<ClientSettings> clientSettingsProvider, Provider<UserSettings> userSettingsProvider, Provider<EventSink> eventSinkProvider, Provider<Scheduler> rxSchedulerProvider, Provider<Postponer> postponerProvider, Provider<SeparatedAutouploadToggle> featureToggleProvider) {
		return new FetchUserSettingsCommand(remoteRepoProvider.get(), clientSettingsProvider.get(), userSettingsProvider.get(), eventSinkProvider.get(), rxSchedulerProvider.get(), postponerProvider.get(), featureToggleProvider.get());
	}

	/**
	 * Only wraps the providers; none is queried until an instance is requested.
	 */
	public static FetchUserSettingsCommandFactory create(Provider<RemoteRepo> remoteRepoProvider, Provider<ClientSettings> clientSettingsProvider, Provider<UserSettings> userSettingsProvider, Provider<EventSink> eventSinkProvider, Provider<Scheduler> rxSchedulerProvider, Provider<Postponer> postponerProvider, Provider<SeparatedAutouploadToggle> featureToggleProvider) {
		return new FetchUserSettingsCommandFactory(remoteRepoProvider, clientSettingsProvider, userSettingsProvider, eventSinkProvider, rxSchedulerProvider, postponerProvider, featureToggleProvider);
	}

	/**
	 * Passes the stored providers in the same order newInstance expects.
	 */
	public FetchUserSettingsCommand createInstance() {
		return newInstance(this.remoteProvider, this.accountManagerProvider, this.settingsStorageProvider, this.eventBusProvider, this.schedulerProvider, this.unlimitedStorageHelperProvider, this.featureFlagsProvider);
	}

	@Override
	public Object get() {
		return createInstance();
	}
}
