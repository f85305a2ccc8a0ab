/*
 * Supplies a FeedLoader by passing a FeedParams, taken from its provider, to
 * AppModule.createLentaSource. get() routes through the Provider overload of provideFeed, which
 * resolves the params once and calls the value overload. That overload rejects a null result with
 * NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.FeedLoader;
import ru.yandex.blackwolf.feed.FeedParams;

public final class FeedFactory implements Factory<FeedLoader> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<FeedParams> feedProvider;
  public FeedFactory(ru.yandex.blackwolf.AppModule module, Provider<FeedParams> feedProvider) {
    this.module = module;
    this.feedProvider = feedProvider;
  }

  public static FeedLoader provideFeed(AppModule module, Provider<FeedParams> feedProvider) {
    return provideFeed(module, feedProvider.get());
  }

  /**
   * Callers that already hold a FeedParams can use this overload directly and skip the provider
   * lookup.
   */
  public static FeedLoader provideFeed(AppModule module, FeedParams feedProvider) {
    return Preconditions.checkNotNull(module.createLentaSource(feedProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static FeedFactory create(AppModule module, Provider<FeedParams> feedProvider) {
    return new FeedFactory(module, feedProvider);
  }

  @Override
  public FeedLoader get() {
    return provideFeed(module, feedProvider);
  }
}
