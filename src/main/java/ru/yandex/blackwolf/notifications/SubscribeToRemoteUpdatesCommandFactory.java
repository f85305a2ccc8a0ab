/*
 * Builds SubscribeToRemoteUpdatesCommand for Dagger from six providers covering the disk database,
 * remote client, installation id, user settings, diagnostics and the subscription type list. get()
 * resolves every provider on each call and returns a new command. create() returns a reusable
 * factory holding the providers, and newSubscribeToRemoteUpdatesCommand() builds one command
 * straight from them.
 */
package ru.yandex.blackwolf.notifications;

import java.util.List;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.InstallationId;

public final class SubscribeToRemoteUpdatesCommandFactory implements dagger.internal.Factory<SubscribeToRemoteUpdatesCommand> {
  /**
   * The provider fields are named after the command's fields, and their order matches the command
   * constructor's parameters, not the order in which the command assigns its fields.
   */
  private final Provider<DiskDatabase> userInfoProvider;

  private final Provider<RemoteRepo> remoteClientProvider;

  private final Provider<InstallationId> deviceIdStoreProvider;

  private final Provider<UserSettings> registrationSettingsProvider;

  private final Provider<Diagnostics> errorReporterProvider;

  /**
   * The subscription types arrive through a Provider of List<String>, so the injector must bind
   * exactly that generic type; the factory passes the list on as returned.
   */
  private final Provider<List<String>> subscriptionTypesProvider;

  public SubscribeToRemoteUpdatesCommandFactory(Provider<DiskDatabase> userInfoProvider,
      Provider<RemoteRepo> remoteClientProvider,
      Provider<InstallationId> deviceIdStoreProvider,
      Provider<UserSettings> registrationSettingsProvider,
      Provider<Diagnostics> errorReporterProvider,
      Provider<List<String>> subscriptionTypesProvider) {
    this.userInfoProvider = userInfoProvider;
    this.remoteClientProvider = remoteClientProvider;
    this.deviceIdStoreProvider = deviceIdStoreProvider;
    this.registrationSettingsProvider = registrationSettingsProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.subscriptionTypesProvider = subscriptionTypesProvider;
  }

  /**
   * Order here is database, remote client, installation id, settings, diagnostics, type list. All
   * six types differ, so a swap would be caught at compile time.
   */
  @Override
  public SubscribeToRemoteUpdatesCommand get() {
    return new SubscribeToRemoteUpdatesCommand(
        userInfoProvider.get(),
        remoteClientProvider.get(),
        deviceIdStoreProvider.get(),
        registrationSettingsProvider.get(),
        errorReporterProvider.get(),
        subscriptionTypesProvider.get());
  }

  /**
   * Keeps the six providers without calling any of them, so none has to be ready yet.
   */
  public static SubscribeToRemoteUpdatesCommandFactory create(Provider<DiskDatabase> userInfoProvider,
      Provider<RemoteRepo> remoteClientProvider,
      Provider<InstallationId> deviceIdStoreProvider,
      Provider<UserSettings> registrationSettingsProvider,
      Provider<Diagnostics> errorReporterProvider,
      Provider<List<String>> subscriptionTypesProvider) {
    return new SubscribeToRemoteUpdatesCommandFactory(userInfoProvider, remoteClientProvider, deviceIdStoreProvider, registrationSettingsProvider, errorReporterProvider, subscriptionTypesProvider);
  }

    /**
     * Without a factory instance, resolves all six providers once and returns a single new
     * command.
     */
    public static SubscribeToRemoteUpdatesCommand newSubscribeToRemoteUpdatesCommand(Provider<DiskDatabase> userInfoProvider,
                                                                                     Provider<RemoteRepo> remoteClientProvider,
                                                                                     Provider<InstallationId> deviceIdStoreProvider,
                                                                                     Provider<UserSettings> registrationSettingsProvider,
                                                                                     Provider<Diagnostics> errorReporterProvider,
                                                                                     Provider<List<String>> subscriptionTypesProvider) {
    return new SubscribeToRemoteUpdatesCommand(
        userInfoProvider.get(),
        remoteClientProvider.get(),
        deviceIdStoreProvider.get(),
        registrationSettingsProvider.get(),
        errorReporterProvider.get(),
        subscriptionTypesProvider.get());
  }
}
