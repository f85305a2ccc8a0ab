/*
 * Dagger-style factory that builds a ContentBlockGridPresenter from four providers: the feed block
 * DAO, the event sink, the request listener and the grid layouts. get delegates to createInstance,
 * which passes the stored providers to the static create. create resolves each provider once per
 * call, so every get constructs a new presenter.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.RequestListener;

public final class ContentBlockGridPresenterFactory implements Factory {

  private final Provider<FeedBlockDao> feedBlockDaoProvider;

  private final Provider<EventSink> eventBusProvider;

  private final Provider<RequestListener> commandExecutorProvider;

  private final Provider<GridLayouts> gridLayoutsProvider;

  public ContentBlockGridPresenterFactory(Provider<FeedBlockDao> provider, Provider<EventSink> provider2, Provider<RequestListener> provider3, Provider<GridLayouts> provider4) {
    this.feedBlockDaoProvider = provider;
    this.eventBusProvider = provider2;
    this.commandExecutorProvider = provider3;
    this.gridLayoutsProvider = provider4;
  }

  public final ContentBlockGridPresenter createInstance() {
    return create(this.feedBlockDaoProvider, this.eventBusProvider, this.commandExecutorProvider, this.gridLayoutsProvider);
  }

  /**
   * Calls get on each provider in argument order, so the presenter receives resolved values rather
   * than providers.
   */
  public static ContentBlockGridPresenter create(Provider<FeedBlockDao> provider, Provider<EventSink> provider2, Provider<RequestListener> provider3, Provider<GridLayouts> provider4) {
    return new ContentBlockGridPresenter(provider.get(), provider2.get(), provider3.get(), provider4.get());
  }

  /**
   * Static wrapper around the constructor; it stores the providers without resolving them.
   */
  public static ContentBlockGridPresenterFactory newInstance(Provider<FeedBlockDao> provider, Provider<EventSink> provider2, Provider<RequestListener> provider3, Provider<GridLayouts> provider4) {
    return new ContentBlockGridPresenterFactory(provider, provider2, provider3, provider4);
  }

  @Override
  public Object get() {
    return this.createInstance();
  }
}
