/*
 * A factory that builds a new ProvisioningCommand on each get, taking one YaphoneSettings and one
 * RequestListener from its two providers at that moment. The constructor and create only keep the
 * providers; the static newInstance does the building and can also be called without a factory.
 */
package ru.yandex.blackwolf.yaphone;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.service.RequestListener;

public final class CommandHandlerFactory implements Factory<ProvisioningCommand> {
  private final Provider<YaphoneSettings> commandProvider;
  private final Provider<RequestListener> executorProvider;

  public CommandHandlerFactory(
      final Provider<YaphoneSettings> commandProvider,
      final Provider<RequestListener> executorProvider
      ) {
    this.commandProvider = commandProvider;
    this.executorProvider = executorProvider;
  }

  public static ProvisioningCommand newInstance(
      final Provider<YaphoneSettings> commandProvider,
      final Provider<RequestListener> executorProvider) {
    // Calls each provider's get once per build, so whether the two dependencies are shared between
    // commands depends on how the providers are scoped.
    return new ProvisioningCommand(commandProvider.get(), executorProvider.get());
  }

  public static CommandHandlerFactory create(
      final Provider<YaphoneSettings> commandProvider,
      final Provider<RequestListener> executorProvider) {

    return new CommandHandlerFactory(
        commandProvider, executorProvider);
  }

  public ProvisioningCommand createInstance() {
    return newInstance(commandProvider, executorProvider);
  }

  /**
   * No instance is cached; each call builds a new command.
   */
  @Override
  public ProvisioningCommand get() {
    return createInstance();
  }
}
