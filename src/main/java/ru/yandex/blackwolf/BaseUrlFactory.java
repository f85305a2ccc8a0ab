/*
 * Supplies the base URL string for injection by taking the developer settings and the remote
 * environment from their providers and handing both to NetworkModule.provideBaseUrl. get and the
 * static create do the same work and read both providers on every call, so nothing is cached here.
 * createFactory only wraps the two providers in a new factory.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteEnv;

public final class BaseUrlFactory implements Factory<String> {
  private final Provider<DeveloperSettings> settingsProvider;

  private final Provider<RemoteEnv> remoteEnvProvider;

  public BaseUrlFactory(
      Provider<DeveloperSettings> settingsProvider, Provider<RemoteEnv> remoteEnvProvider) {
    this.settingsProvider = settingsProvider;
    this.remoteEnvProvider = remoteEnvProvider;
  }

  @Override
  public String get() {
    return provideBaseUrl(settingsProvider.get(), remoteEnvProvider.get());
  }

  public static String provideBaseUrl(DeveloperSettings devSettings, RemoteEnv env) {
    // If NetworkModule.provideBaseUrl returns null, Dagger's Preconditions throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(NetworkModule.provideBaseUrl(devSettings, env),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static String create(
      Provider<DeveloperSettings> settingsProvider, Provider<RemoteEnv> remoteEnvProvider) {
    return provideBaseUrl(settingsProvider.get(), remoteEnvProvider.get());
  }

  public static BaseUrlFactory createFactory(
      Provider<DeveloperSettings> settingsProvider, Provider<RemoteEnv> remoteEnvProvider) {
    return new BaseUrlFactory(settingsProvider, remoteEnvProvider);
  }
}
