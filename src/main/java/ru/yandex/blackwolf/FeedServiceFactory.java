/*
 * Dagger factory for the ServiceConfig tied to ShowNewFeedDataCommandHandler, obtained from
 * ServiceProviders.provideShowNewFeedData with the Provider passed through unresolved.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.ShowNewFeedDataCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class FeedServiceFactory implements Factory<ServiceConfig> {
  private final Provider<ShowNewFeedDataCommandHandler> provider;

  public FeedServiceFactory(Provider<ShowNewFeedDataCommandHandler> provider) {
    this.provider = provider;
  }

  @Override
  public ServiceConfig get() {
    // Nothing is cached, so each call goes back to ServiceProviders and repeated gets may return
    // distinct configs.
    return provideService(provider);
  }

  public static ServiceConfig provideService(
      Provider<ShowNewFeedDataCommandHandler> provider) {
    return provideNonNullService(provider);
  }

  public static FeedServiceFactory create(
      Provider<ShowNewFeedDataCommandHandler> provider) {
    return new FeedServiceFactory(provider);
  }

  public static ServiceConfig provideNonNullService(
      Provider<ShowNewFeedDataCommandHandler> provider) {
    // A null from ServiceProviders is turned into a NullPointerException carrying the message
    // below instead of being returned.
    return Preconditions.checkNotNull(ServiceProviders.provideShowNewFeedData(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
