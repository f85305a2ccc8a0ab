/*
 * A factory that builds a YaphoneSettings from five dependencies: a RequestListener, a Context, a
 * ContentResolver, a ToggleStore and a CredentialsManager. The constructor and create only store
 * the providers. Each get goes through createInstance to the static newInstance, which calls every
 * provider's get once and passes the results to the YaphoneSettings constructor in that fixed
 * order.
 */
package ru.yandex.blackwolf.yaphone;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.prefs.ToggleStore;

public final class YaphoneCommandsFactory implements Factory<YaphoneSettings> {
  private final Provider<RequestListener> commandExecutorProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<ToggleStore> settingsProvider;
  private final Provider<CredentialsManager> credentialsProvider;

  public YaphoneCommandsFactory(
      final Provider<RequestListener> commandExecutorProvider,
      final Provider<Context> contextProvider,
      final Provider<ContentResolver> contentResolverProvider,
      final Provider<ToggleStore> settingsProvider,
      final Provider<CredentialsManager> credentialsProvider) {

    this.commandExecutorProvider = commandExecutorProvider;
    this.contextProvider = contextProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.settingsProvider = settingsProvider;
    this.credentialsProvider = credentialsProvider;
  }

  public static YaphoneSettings newInstance(
      final Provider<RequestListener> commandExecutorProvider,
      final Provider<Context> contextProvider,
      final Provider<ContentResolver> contentResolverProvider,
      final Provider<ToggleStore> settingsProvider,
      final Provider<CredentialsManager> credentialsProvider) {
    // Provider values are fetched left to right in the argument list, so the RequestListener
    // provider runs first; if any provider throws, the build stops and no YaphoneSettings is
    // created.
    return new YaphoneSettings(
        commandExecutorProvider.get(),
        contextProvider.get(),
        contentResolverProvider.get(),
        settingsProvider.get(),
        credentialsProvider.get());
  }

  public static YaphoneCommandsFactory create(
      final Provider<RequestListener> commandExecutorProvider,
      final Provider<Context> contextProvider,
      final Provider<ContentResolver> contentResolverProvider,
      final Provider<ToggleStore> settingsProvider,
      final Provider<CredentialsManager> credentialsProvider) {

    // Only wraps the providers; no dependency is resolved until get is called.
    return new YaphoneCommandsFactory(
        commandExecutorProvider,
        contextProvider,
        contentResolverProvider,
        settingsProvider,
        credentialsProvider);
  }

  public YaphoneSettings createInstance() {
    return newInstance(
        commandExecutorProvider,
        contextProvider,
        contentResolverProvider,
        settingsProvider,
        credentialsProvider);
  }

  /**
   * Builds a new YaphoneSettings on every call; nothing is cached, so two calls give two separate
   * objects.
   */
  @Override
  public YaphoneSettings get() {
    return createInstance();
  }
}
