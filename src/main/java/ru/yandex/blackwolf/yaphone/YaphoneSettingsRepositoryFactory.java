/*
 * A factory that builds a YaphoneSettingsRepository from providers of a Context, a
 * CredentialsManager, a SettingsManager and a RequestListener, resolving all four when get is
 * called. The constructor and create only store the providers; get delegates to createInstance,
 * which calls the static newInstance. Although the repository class is annotated @Singleton, this
 * factory returns a new repository on every call, so a single shared instance has to come from a
 * scoped provider wrapping it.
 */
package ru.yandex.blackwolf.yaphone;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class YaphoneSettingsRepositoryFactory implements Factory<YaphoneSettingsRepository> {
  private final Provider<Context> contextProvider;
  private final Provider<CredentialsManager> credentialsProvider;
  private final Provider<SettingsManager> settingsProvider;
  private final Provider<RequestListener> commandExecutorProvider;

  public YaphoneSettingsRepositoryFactory(
      final Provider<Context> contextProvider,
      final Provider<CredentialsManager> credentialsProvider,
      final Provider<SettingsManager> settingsProvider,
      final Provider<RequestListener> commandExecutorProvider) {

    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
    this.settingsProvider = settingsProvider;
    this.commandExecutorProvider = commandExecutorProvider;
  }

  public static YaphoneSettingsRepository newInstance(
      final Provider<Context> contextProvider,
      final Provider<CredentialsManager> credentialsProvider,
      final Provider<SettingsManager> settingsProvider,
      final Provider<RequestListener> commandExecutorProvider) {
    // Arguments follow the repository constructor's order; the repository reads the Context's
    // ContentResolver once, in its constructor.
    return new YaphoneSettingsRepository(
        contextProvider.get(), credentialsProvider.get(), settingsProvider.get(),
        commandExecutorProvider.get());
  }

  public static YaphoneSettingsRepositoryFactory create(
      final Provider<Context> contextProvider,
      final Provider<CredentialsManager> credentialsProvider,
      final Provider<SettingsManager> settingsProvider,
      final Provider<RequestListener> commandExecutorProvider) {

    return new YaphoneSettingsRepositoryFactory(
        contextProvider, credentialsProvider, settingsProvider, commandExecutorProvider);
  }

  /**
   * Resolves all four providers again on each call.
   */
  public YaphoneSettingsRepository createInstance() {
    return newInstance(
        contextProvider, credentialsProvider, settingsProvider,
        commandExecutorProvider);
  }

  /**
   * Delegates to createInstance, so every call gives a new repository.
   */
  @Override
  public YaphoneSettingsRepository get() {
    return createInstance();
  }
}
