/*
 * Dagger factory for the ServiceConfig built around TrackDirectoryOperationProgressCommand: get,
 * provideDirectoryProgressCommand and provideNonNullDirectoryProgressCommand pass the stored
 * Provider unchanged to ServiceProviders.provideTrackDirectoryOperationProgress.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.TrackDirectoryOperationProgressCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class TrackDirectoryProgressFactory implements Factory<ServiceConfig> {
  /**
   * Never resolved by this class; whether and when a command is obtained is left to
   * ServiceProviders.
   */
  private final Provider<TrackDirectoryOperationProgressCommand> provider;

  public TrackDirectoryProgressFactory(Provider<TrackDirectoryOperationProgressCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    // Builds afresh on every call, since the factory keeps no config of its own.
    return provideDirectoryProgressCommand(provider);
  }

  public static ServiceConfig provideDirectoryProgressCommand(
      Provider<TrackDirectoryOperationProgressCommand> provider) {
    return provideNonNullDirectoryProgressCommand(provider);
  }

  public static TrackDirectoryProgressFactory create(
      Provider<TrackDirectoryOperationProgressCommand> provider) {
    return new TrackDirectoryProgressFactory(provider);
  }

  public static ServiceConfig provideNonNullDirectoryProgressCommand(
      Provider<TrackDirectoryOperationProgressCommand> provider) {
    // A null from ServiceProviders becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceProviders.provideTrackDirectoryOperationProgress(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
