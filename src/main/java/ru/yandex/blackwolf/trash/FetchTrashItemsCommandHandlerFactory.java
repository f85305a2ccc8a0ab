/*
 * Dagger factory that builds a FetchTrashItemsCommandHandler from four providers. get delegates to
 * newInstance, which resolves each provider once per call. create only stores the providers.
 */
package ru.yandex.blackwolf.trash;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class FetchTrashItemsCommandHandlerFactory implements Factory<FetchTrashItemsCommandHandler> {
  /**
   * Providers are kept unresolved until get, so constructing this factory creates none of the
   * handler's dependencies.
   */
  private final Provider<RemoteRepo> remoteProvider;

  private final Provider<TrashRepository> repositoryProvider;

  private final Provider<EventSink> operationQueueProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  public FetchTrashItemsCommandHandlerFactory(
      Provider<RemoteRepo> remoteProvider,
      Provider<TrashRepository> repositoryProvider,
      Provider<EventSink> operationQueueProvider,
      Provider<CredentialsManager> credentialsProvider) {
    this.remoteProvider = remoteProvider;
    this.repositoryProvider = repositoryProvider;
    this.operationQueueProvider = operationQueueProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public FetchTrashItemsCommandHandler get() {
    return newInstance(remoteProvider, repositoryProvider, operationQueueProvider, credentialsProvider);
  }

  public static FetchTrashItemsCommandHandler newInstance(
      Provider<RemoteRepo> remoteProvider,
      Provider<TrashRepository> repositoryProvider,
      Provider<EventSink> operationQueueProvider,
      Provider<CredentialsManager> credentialsProvider) {
    // Each call creates a separate handler and with it a separate CoalescingRunner. Coalescing
    // therefore only spans calls made on one handler instance.
    return new FetchTrashItemsCommandHandler(
        remoteProvider.get(),
        repositoryProvider.get(),
        operationQueueProvider.get(),
        credentialsProvider.get());
  }

  /**
   * Static entry point that wraps the providers without resolving any of them.
   */
  public static FetchTrashItemsCommandHandlerFactory create(
      Provider<RemoteRepo> remoteProvider,
      Provider<TrashRepository> repositoryProvider,
      Provider<EventSink> operationQueueProvider,
      Provider<CredentialsManager> credentialsProvider) {
    return new FetchTrashItemsCommandHandlerFactory(
        remoteProvider,
        repositoryProvider,
        operationQueueProvider,
        credentialsProvider);
  }
}
