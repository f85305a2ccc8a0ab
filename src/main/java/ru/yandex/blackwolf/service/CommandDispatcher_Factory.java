/*
 * Dagger factory that holds a Provider of CommandExecutor and builds a new CommandDispatcher on
 * each get(), resolving the executor at that moment.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CommandDispatcher_Factory implements Factory<CommandDispatcher> {
  private final Provider<CommandExecutor> dispatcherProvider;

  public CommandDispatcher_Factory(Provider<CommandExecutor> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CommandDispatcher get() {
    return newInstance(dispatcherProvider);
  }

  /**
   * Returns a new factory per call; newInstance is the static path that get() also goes through.
   */
  public static CommandDispatcher_Factory create(Provider<CommandExecutor> dispatcherProvider) {
    return new CommandDispatcher_Factory(dispatcherProvider);
  }

  public static CommandDispatcher newInstance(Provider<CommandExecutor> dispatcherProvider) {
    return new CommandDispatcher(dispatcherProvider.get());
  }
}
