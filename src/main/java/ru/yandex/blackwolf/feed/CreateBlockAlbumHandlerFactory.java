/*
 * Dagger-style factory for CreateBlockAlbumHandler, holding providers for the block DAO, the event
 * sink and the remote repository. get delegates to createInstance, which passes the stored
 * providers to the static create. create resolves each provider once and constructs a new handler,
 * so every get returns a fresh instance.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class CreateBlockAlbumHandlerFactory implements Factory {

  private final Provider<FeedBlockDao> feedBlockDaoProvider;

  private final Provider<EventSink> eventBusProvider;

  private final Provider<RemoteRepo> remoteRepoProvider;

  public CreateBlockAlbumHandlerFactory(Provider<FeedBlockDao> provider, Provider<EventSink> provider2, Provider<RemoteRepo> provider3) {
    this.feedBlockDaoProvider = provider;
    this.eventBusProvider = provider2;
    this.remoteRepoProvider = provider3;
  }

  public final CreateBlockAlbumHandler createInstance() {
    return create(this.feedBlockDaoProvider, this.eventBusProvider, this.remoteRepoProvider);
  }

  public static CreateBlockAlbumHandler create(Provider<FeedBlockDao> provider, Provider<EventSink> provider2, Provider<RemoteRepo> provider3) {
    return new CreateBlockAlbumHandler(provider.get(), provider2.get(), provider3.get());
  }

  /**
   * Stores the providers without resolving them; resolution happens on each get.
   */
  public static CreateBlockAlbumHandlerFactory newInstance(Provider<FeedBlockDao> provider, Provider<EventSink> provider2, Provider<RemoteRepo> provider3) {
    return new CreateBlockAlbumHandlerFactory(provider, provider2, provider3);
  }

  @Override
  public Object get() {
    return this.createInstance();
  }
}
