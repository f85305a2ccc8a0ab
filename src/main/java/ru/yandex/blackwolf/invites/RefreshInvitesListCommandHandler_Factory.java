/*
 * Dagger factory for RefreshInvitesListCommandHandler, holding providers for the remote
 * repository, event sink and content operations. Every get() resolves the three providers and
 * returns a new handler. The handler keeps no state between executions beyond these collaborators.
 */
package ru.yandex.blackwolf.invites;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.replication.ContentOperations;

public final class RefreshInvitesListCommandHandler_Factory implements dagger.internal.Factory<RefreshInvitesListCommandHandler> {
  private final Provider<RemoteRepo> remoteProvider;

  private final Provider<EventSink> eventPosterProvider;

  private final Provider<ContentOperations> replicationStoreProvider;

  public RefreshInvitesListCommandHandler_Factory(Provider<RemoteRepo> remoteProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<ContentOperations> replicationStoreProvider) {
    this.remoteProvider = remoteProvider;
    this.eventPosterProvider = eventPosterProvider;
    this.replicationStoreProvider = replicationStoreProvider;
  }

  /**
   * Arguments are resolved in constructor order: remote repository, event sink, content
   * operations.
   */
  public static RefreshInvitesListCommandHandler newInstance(Provider<RemoteRepo> remoteProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<ContentOperations> replicationStoreProvider) {
    return new RefreshInvitesListCommandHandler(remoteProvider.get(), eventPosterProvider.get(),
        replicationStoreProvider.get());
  }

  public static RefreshInvitesListCommandHandler_Factory create(
      Provider<RemoteRepo> remoteProvider, Provider<EventSink> eventPosterProvider,
      Provider<ContentOperations> replicationStoreProvider) {
    return new RefreshInvitesListCommandHandler_Factory(remoteProvider, eventPosterProvider,
        replicationStoreProvider);
  }

  public RefreshInvitesListCommandHandler createHandler() {
    return newInstance(remoteProvider, eventPosterProvider, replicationStoreProvider);
  }

  @Override public RefreshInvitesListCommandHandler get() {
    return createHandler();
  }
}
