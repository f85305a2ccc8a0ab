/*
 * Creates PrepareForTestingCommandHandler instances for injection. get calls the static create,
 * which reads the DeveloperSettings provider and builds a new handler each time. createFactory
 * only wraps a provider in a new factory.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PrepareForTestingCommandHandlerFactory implements Factory<PrepareForTestingCommandHandler> {
  private final Provider<DeveloperSettings> settingsProvider;

  public PrepareForTestingCommandHandlerFactory(Provider<DeveloperSettings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PrepareForTestingCommandHandler get() {
    return create(settingsProvider);
  }

  public static PrepareForTestingCommandHandler create(Provider<DeveloperSettings> settingsProvider) {
    // The provider is read at creation, so each handler keeps the settings object it received
    // then.
    return new PrepareForTestingCommandHandler(settingsProvider.get());
  }

  public static PrepareForTestingCommandHandlerFactory createFactory(Provider<DeveloperSettings> settingsProvider) {
    return new PrepareForTestingCommandHandlerFactory(settingsProvider);
  }
}
