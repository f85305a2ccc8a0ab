/*
 * Dagger factory for AcceptInviteCommandHandler. It keeps one Provider per constructor argument
 * and resolves them only when a handler is built. Each get() goes through createHandler and
 * newInstance, calls get() on all five providers and constructs a fresh handler. Nothing is cached
 * here, so whether instances are shared depends only on what the providers return.
 */
package ru.yandex.blackwolf.invites;

import android.content.ContentResolver;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;

public final class AcceptInviteCommandHandler_Factory implements dagger.internal.Factory<AcceptInviteCommandHandler> {
  private final Provider<EventSink> eventPosterProvider;

  private final Provider<ContentResolver> resolverProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<RemoteRepo> remoteProvider;

  private final Provider<DiskDatabase> invitesStoreProvider;

  public AcceptInviteCommandHandler_Factory(Provider<EventSink> eventPosterProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<RemoteRepo> remoteProvider,
      Provider<DiskDatabase> invitesStoreProvider) {
    this.eventPosterProvider = eventPosterProvider;
    this.resolverProvider = resolverProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.remoteProvider = remoteProvider;
    this.invitesStoreProvider = invitesStoreProvider;
  }

  /**
   * Argument order must match the handler constructor: event sink, resolver, command service,
   * remote repository, disk database.
   */
  public static AcceptInviteCommandHandler newInstance(Provider<EventSink> eventPosterProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<RemoteRepo> remoteProvider,
      Provider<DiskDatabase> invitesStoreProvider) {
    return new AcceptInviteCommandHandler(eventPosterProvider.get(), resolverProvider.get(),
        commandServiceProvider.get(), remoteProvider.get(), invitesStoreProvider.get());
  }

  /**
   * Static equivalent of the constructor; the providers stay unresolved until get() is called.
   */
  public static AcceptInviteCommandHandler_Factory create(
      Provider<EventSink> eventPosterProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<RemoteRepo> remoteProvider,
      Provider<DiskDatabase> invitesStoreProvider) {
    return new AcceptInviteCommandHandler_Factory(eventPosterProvider, resolverProvider,
        commandServiceProvider, remoteProvider, invitesStoreProvider);
  }

  public AcceptInviteCommandHandler createHandler() {
    return newInstance(eventPosterProvider, resolverProvider, commandServiceProvider, remoteProvider, invitesStoreProvider);
  }

  /**
   * Each call builds a new handler instance.
   */
  @Override public AcceptInviteCommandHandler get() {
    return createHandler();
  }
}
