/*
 * Implements dagger's Factory to build SyncPendingOperationsCommand from five providers. create
 * and the constructor only store the providers. get and createCommand go through the static
 * newCommand, which calls get on each provider and passes the results in order as storage,
 * processor registry, scheduler, request listener and event sink. Each get therefore returns a new
 * command built from whatever the providers yield at that moment.
 */
package ru.yandex.blackwolf.offline.operations.command;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.ProcessorResolver;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;

public final class SyncPendingOperationsCommandFactory implements Factory {
  private final Provider<OperationStore> storageProvider;
  private final Provider<ProcessorResolver> processorRegistryProvider;
  private final Provider<CommandScheduler> schedulerProvider;
  /**
   * Supplies the command's RequestListener argument.
   */
  private final Provider<RequestListener> executorProvider;
  /**
   * Supplies the command's EventSink argument.
   */
  private final Provider<EventSink> statsProvider;

  public SyncPendingOperationsCommandFactory(Provider<OperationStore> storageProvider,
      Provider<ProcessorResolver> processorRegistryProvider,
      Provider<CommandScheduler> schedulerProvider, Provider<RequestListener> executorProvider,
      Provider<EventSink> statsProvider) {
    this.storageProvider = storageProvider;
    this.processorRegistryProvider = processorRegistryProvider;
    this.schedulerProvider = schedulerProvider;
    this.executorProvider = executorProvider;
    this.statsProvider = statsProvider;
  }

  /**
   * Static so a command can be built without a factory instance; each provider is asked once per
   * command.
   */
  public static SyncPendingOperationsCommand newCommand(
      Provider<OperationStore> storageProvider, Provider<ProcessorResolver> processorRegistryProvider,
      Provider<CommandScheduler> schedulerProvider, Provider<RequestListener> executorProvider,
      Provider<EventSink> statsProvider) {
    return new SyncPendingOperationsCommand(storageProvider.get(), processorRegistryProvider.get(),
        schedulerProvider.get(), executorProvider.get(), statsProvider.get());
  }

  public static SyncPendingOperationsCommandFactory create(
      Provider<OperationStore> storageProvider, Provider<ProcessorResolver> processorRegistryProvider,
      Provider<CommandScheduler> schedulerProvider, Provider<RequestListener> executorProvider,
      Provider<EventSink> statsProvider) {
    return new SyncPendingOperationsCommandFactory(storageProvider, processorRegistryProvider,
        schedulerProvider, executorProvider, statsProvider);
  }

  public SyncPendingOperationsCommand createCommand() {
    return newCommand(storageProvider, processorRegistryProvider, schedulerProvider,
        executorProvider, statsProvider);
  }

  /**
   * The Factory interface is used raw, so get returns Object and callers cast it to
   * SyncPendingOperationsCommand.
   */
  @Override
  public Object get() {
    return createCommand();
  }
}
