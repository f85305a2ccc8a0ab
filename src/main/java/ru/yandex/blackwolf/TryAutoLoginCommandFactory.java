/*
 * Dagger factory that builds a new TryAutoLoginCommand on each get(). It holds one provider per
 * constructor dependency, and newInstance resolves all seven in the constructor's parameter order
 * before calling it. Because each parameter type differs, a reordering fails to compile instead of
 * misassigning. The factory shares the command's package, which lets it reach the package-private
 * @Inject constructor.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;
import ru.yandex.blackwolf.yaphone.YaphoneSettings;

public final class TryAutoLoginCommandFactory implements Factory<TryAutoLoginCommand> {
  /**
   * One provider per constructor argument, kept unresolved until a command is built.
   */
  private final Provider<Context> contextProvider;
  private final Provider<AccountManager2> accountsProvider;
  private final Provider<CredentialsManager> credentialsProvider;
  private final Provider<EventSink> dispatcherProvider;
  private final Provider<RequestListener> commandExecutorProvider;
  private final Provider<YaphoneSettings> phoneSettingsProvider;
  private final Provider<VideoPrefs> loginSettingsProvider;

  public TryAutoLoginCommandFactory(Provider<Context> contextProvider, Provider<AccountManager2> accountsProvider, Provider<CredentialsManager> credentialsProvider, Provider<EventSink> dispatcherProvider, Provider<RequestListener> commandExecutorProvider, Provider<YaphoneSettings> phoneSettingsProvider, Provider<VideoPrefs> loginSettingsProvider) {
    this.contextProvider = contextProvider;
    this.accountsProvider = accountsProvider;
    this.credentialsProvider = credentialsProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.commandExecutorProvider = commandExecutorProvider;
    this.phoneSettingsProvider = phoneSettingsProvider;
    this.loginSettingsProvider = loginSettingsProvider;
  }

  public static TryAutoLoginCommand newInstance(Provider<Context> contextProvider, Provider<AccountManager2> accountsProvider, Provider<CredentialsManager> credentialsProvider, Provider<EventSink> dispatcherProvider, Provider<RequestListener> commandExecutorProvider, Provider<YaphoneSettings> phoneSettingsProvider, Provider<VideoPrefs> loginSettingsProvider) {
    // Every provider's get() runs here on each build, so the command receives whatever each
    // provider returns at that moment, and no instance is cached between calls.
    return new TryAutoLoginCommand(contextProvider.get(), accountsProvider.get(), credentialsProvider.get(), dispatcherProvider.get(), commandExecutorProvider.get(), phoneSettingsProvider.get(), loginSettingsProvider.get());
  }

  /**
   * Static entry point used to wire the providers once; it resolves nothing itself.
   */
  public static TryAutoLoginCommandFactory create(Provider<Context> contextProvider, Provider<AccountManager2> accountsProvider, Provider<CredentialsManager> credentialsProvider, Provider<EventSink> dispatcherProvider, Provider<RequestListener> commandExecutorProvider, Provider<YaphoneSettings> phoneSettingsProvider, Provider<VideoPrefs> loginSettingsProvider) {
    return new TryAutoLoginCommandFactory(contextProvider, accountsProvider, credentialsProvider, dispatcherProvider, commandExecutorProvider, phoneSettingsProvider, loginSettingsProvider);
  }

  public TryAutoLoginCommand createTryAutoLoginCommand() {
    return newInstance(contextProvider, accountsProvider, credentialsProvider, dispatcherProvider, commandExecutorProvider, phoneSettingsProvider, loginSettingsProvider);
  }

  /**
   * Delegates to createTryAutoLoginCommand, so get() and that method behave the same.
   */
  @Override
  public TryAutoLoginCommand get() {
    return createTryAutoLoginCommand();
  }
}
