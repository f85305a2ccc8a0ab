/*
 * Supplies a RemoteEnv by resolving DeveloperSettings and passing them to
 * CoreModule.provideRemoteEnv, whose result must be non-null. get routes through provideRemoteEnv
 * and proxyProvideRemoteEnv. create builds the factory from the module and the settings provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteEnv;

public final class RemoteEnvFactory implements Factory<RemoteEnv> {
  private final CoreModule module;

  private final Provider<DeveloperSettings> remoteSourceProvider;

  public RemoteEnvFactory(CoreModule module, Provider<DeveloperSettings> remoteSourceProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  @Override
  public RemoteEnv get() {
    return provideRemoteEnv(module, remoteSourceProvider);
  }

  public static RemoteEnv provideRemoteEnv(CoreModule instance,
      Provider<DeveloperSettings> remoteSourceProvider) {
    // The settings are fetched on each call, so the module sees the provider's current object
    // every time.
    return proxyProvideRemoteEnv(instance, remoteSourceProvider.get());
  }

  public static RemoteEnvFactory create(CoreModule module,
      Provider<DeveloperSettings> remoteSourceProvider) {
    return new RemoteEnvFactory(module, remoteSourceProvider);
  }

  public static RemoteEnv proxyProvideRemoteEnv(CoreModule instance,
      DeveloperSettings developerSettings) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRemoteEnv(developerSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
