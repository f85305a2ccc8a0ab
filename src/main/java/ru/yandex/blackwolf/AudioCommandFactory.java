/*
 * Dagger factory producing the ServiceConfig for StartPlaybackInDirCommandHandler: get,
 * provideAudio and provideNonNullAudio form a chain that ends in ServiceProviders.provideAudio,
 * and a null from there makes Dagger's Preconditions.checkNotNull throw with the message shown.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.audio.StartPlaybackInDirCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class AudioCommandFactory implements Factory<ServiceConfig> {
  /**
   * This class never calls get on this Provider; it is passed on as is, and any resolution happens
   * inside ServiceProviders.
   */
  private final Provider<StartPlaybackInDirCommandHandler> provider;

  public AudioCommandFactory(Provider<StartPlaybackInDirCommandHandler> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideAudio(provider);
  }

  public static ServiceConfig provideAudio(
      Provider<StartPlaybackInDirCommandHandler> provider) {
    return provideNonNullAudio(provider);
  }

  public static AudioCommandFactory create(
      Provider<StartPlaybackInDirCommandHandler> provider) {
    return new AudioCommandFactory(provider);
  }

  public static ServiceConfig provideNonNullAudio(
      Provider<StartPlaybackInDirCommandHandler> provider) {
    return Preconditions.checkNotNull(ServiceProviders.provideAudio(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
