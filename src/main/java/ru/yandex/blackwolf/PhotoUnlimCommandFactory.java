/*
 * Dagger factory that produces the ServiceConfig for ShowPhotounlimPushCommand by passing its
 * Provider to ServiceProviders.provideShowPhotounlimPush, reached from get through provideCommand
 * and provideNonNullCommand.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class PhotoUnlimCommandFactory implements Factory<ServiceConfig> {
  /**
   * Never resolved in this class, so building the config here does not itself obtain a
   * ShowPhotounlimPushCommand.
   */
  private final Provider<ShowPhotounlimPushCommand> provider;

  public PhotoUnlimCommandFactory(Provider<ShowPhotounlimPushCommand> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    return provideCommand(provider);
  }

  public static ServiceConfig provideCommand(
      Provider<ShowPhotounlimPushCommand> provider) {
    return provideNonNullCommand(provider);
  }

  public static PhotoUnlimCommandFactory create(
      Provider<ShowPhotounlimPushCommand> provider) {
    return new PhotoUnlimCommandFactory(provider);
  }

  public static ServiceConfig provideNonNullCommand(
      Provider<ShowPhotounlimPushCommand> provider) {
    // A null from ServiceProviders becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(ServiceProviders.provideShowPhotounlimPush(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
