/*
 * Dagger factory that builds a CommandRegistry from a provider of the map from request class to
 * ServiceConfig, resolving the map through newInstance on every get().
 */
package ru.yandex.blackwolf.service;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CommandRegistry_Factory implements Factory<CommandRegistry> {
  private final Provider<Map<Class<? extends CommandRequest>, ServiceConfig>> handlersProvider;

  public CommandRegistry_Factory(
      Provider<Map<Class<? extends CommandRequest>, ServiceConfig>> handlersProvider) {
    this.handlersProvider = handlersProvider;
  }

  @Override
  public CommandRegistry get() {
    return newInstance(handlersProvider);
  }

  /**
   * Returns a new factory per call; newInstance below can also build a registry without one.
   */
  public static CommandRegistry_Factory create(
      Provider<Map<Class<? extends CommandRequest>, ServiceConfig>> handlersProvider) {
    return new CommandRegistry_Factory(handlersProvider);
  }

  public static CommandRegistry newInstance(
      Provider<Map<Class<? extends CommandRequest>, ServiceConfig>> handlersProvider) {
    return new CommandRegistry(handlersProvider.get());
  }
}
