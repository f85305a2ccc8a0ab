/*
 * Builds UnsubscribeFromRemoteUpdatesCommand for Dagger from a user settings provider and a remote
 * client provider. create() returns a factory that keeps both, and
 * newUnsubscribeFromRemoteUpdatesCommand() builds a single command straight from them.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.settings.UserSettings;

public final class UnsubscribeFromRemoteUpdatesCommandFactory implements dagger.internal.Factory<UnsubscribeFromRemoteUpdatesCommand> {
  /**
   * Both providers stay unresolved until a command is built.
   */
  private final Provider<UserSettings> registrationSettingsProvider;

  private final Provider<RemoteRepo> remoteClientProvider;

  public UnsubscribeFromRemoteUpdatesCommandFactory(
      Provider<UserSettings> registrationSettingsProvider,
      Provider<RemoteRepo> remoteClientProvider) {
    this.registrationSettingsProvider = registrationSettingsProvider;
    this.remoteClientProvider = remoteClientProvider;
  }

  /**
   * Asks both providers again on every call, settings first and then the remote client, matching
   * the command constructor.
   */
  @Override
  public UnsubscribeFromRemoteUpdatesCommand get() {
    return new UnsubscribeFromRemoteUpdatesCommand(
        registrationSettingsProvider.get(),
        remoteClientProvider.get());
  }

  /**
   * Keeps the two providers without calling them.
   */
  public static UnsubscribeFromRemoteUpdatesCommandFactory create(
      Provider<UserSettings> registrationSettingsProvider,
      Provider<RemoteRepo> remoteClientProvider) {
    return new UnsubscribeFromRemoteUpdatesCommandFactory(registrationSettingsProvider, remoteClientProvider);
  }

    /**
     * Resolves each provider once and returns a new command with no factory instance involved.
     */
    public static UnsubscribeFromRemoteUpdatesCommand newUnsubscribeFromRemoteUpdatesCommand(
            Provider<UserSettings> registrationSettingsProvider,
            Provider<RemoteRepo> remoteClientProvider) {
    return new UnsubscribeFromRemoteUpdatesCommand(
        registrationSettingsProvider.get(),
        remoteClientProvider.get());
  }
}
