/*
 * Dagger factory for the ServiceConfig around TrackFileOperationProgressCommand, produced by
 * ServiceProviders.provideTrackFileOperationProgress from the stored Provider via
 * provideFileProgressCommand and provideNonNullFileProgressCommand.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.TrackFileOperationProgressCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class TrackFileProgressFactory implements Factory<ServiceConfig> {
  /**
   * Forwarded as is; no TrackFileOperationProgressCommand is requested by this class.
   */
  private final Provider<TrackFileOperationProgressCommand> provider;

  public TrackFileProgressFactory(Provider<TrackFileOperationProgressCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideFileProgressCommand(provider);
  }

  public static ServiceConfig provideFileProgressCommand(
      Provider<TrackFileOperationProgressCommand> provider) {
    return provideNonNullFileProgressCommand(provider);
  }

  /**
   * Equivalent to the constructor; the resulting factory keeps no config, so each get builds a new
   * one.
   */
  public static TrackFileProgressFactory create(
      Provider<TrackFileOperationProgressCommand> provider) {
    return new TrackFileProgressFactory(provider);
  }

  public static ServiceConfig provideNonNullFileProgressCommand(
      Provider<TrackFileOperationProgressCommand> provider) {
    // Throws a NullPointerException with this message when ServiceProviders returns null.
    return Preconditions.checkNotNull(ServiceProviders.provideTrackFileOperationProgress(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
