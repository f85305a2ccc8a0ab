/*
 * Creates ContentBlockLoader instances by combining a primary and a secondary content request,
 * passed in on each call, with the context, command service, feed block repository and event
 * registrar taken from injected providers. Every create call draws from each provider again and
 * returns a new loader.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.service.RequestListener;

public final class ContentBlockLoaderFactory {
  private final Provider<Context> contextProvider;
  private final Provider<RequestListener> serviceProvider;
  private final Provider<FeedBlockDao> repositoryProvider;
  private final Provider<EventRegistrar> eventBusProvider;

  @Inject
  public ContentBlockLoaderFactory(Provider<Context> contextProvider,
                                        Provider<RequestListener> serviceProvider,
                                        Provider<FeedBlockDao> repositoryProvider,
                                        Provider<EventRegistrar> eventBusProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public ContentBlockLoader create(
      ContentRequest primaryRequest, ContentRequest secondaryRequest) {
    // The two caller-supplied requests go last, in the loader's primary-then-secondary order.
    return new ContentBlockLoader(contextProvider.get(),     serviceProvider.get(),     repositoryProvider.get(),     eventBusProvider.get(),     primaryRequest, secondaryRequest);
  }
}
