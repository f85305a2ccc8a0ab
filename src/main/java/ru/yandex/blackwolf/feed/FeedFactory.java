/*
 * Dependency-injection factory that produces a FeedBuilder from five providers: resources, date
 * window, block DAO, credentials and the set of screen providers. get and the static provideFeed
 * resolve each provider at call time and pass the values to a new builder.
 */
package ru.yandex.blackwolf.feed;

import android.content.res.Resources;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.provider.DateWindow;

public final class FeedFactory implements Factory<FeedBuilder> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<DateWindow> databaseProvider;

  private final Provider<FeedBlockDao> blockDaoProvider;

  private final Provider<Credentials2> credentialsProvider;

  private final Provider<Set<FeedScreenProvider>> screenProvidersProvider;

  /**
   * Holds the providers unresolved; nothing is fetched until get is called.
   */
  public FeedFactory(Provider<Resources> resourcesProvider, Provider<DateWindow> databaseProvider, Provider<FeedBlockDao> blockDaoProvider, Provider<Credentials2> credentialsProvider, Provider<Set<FeedScreenProvider>> screenProvidersProvider) {
    this.resourcesProvider = resourcesProvider;
    this.databaseProvider = databaseProvider;
    this.blockDaoProvider = blockDaoProvider;
    this.credentialsProvider = credentialsProvider;
    this.screenProvidersProvider = screenProvidersProvider;
  }

  @Override
  public FeedBuilder get() {
    return provideFeed(resourcesProvider, databaseProvider, blockDaoProvider, credentialsProvider, screenProvidersProvider);
  }

  /**
   * Static entry point that is equivalent to the constructor.
   */
  public static FeedFactory newFactory(Provider<Resources> resourcesProvider, Provider<DateWindow> databaseProvider, Provider<FeedBlockDao> blockDaoProvider, Provider<Credentials2> credentialsProvider, Provider<Set<FeedScreenProvider>> screenProvidersProvider) {
    return new FeedFactory(resourcesProvider, databaseProvider, blockDaoProvider, credentialsProvider, screenProvidersProvider);
  }

  public static FeedBuilder provideFeed(Provider<Resources> resourcesProvider, Provider<DateWindow> databaseProvider, Provider<FeedBlockDao> blockDaoProvider, Provider<Credentials2> credentialsProvider, Provider<Set<FeedScreenProvider>> screenProvidersProvider) {
    // Providers are resolved in argument order, matching the FeedBuilder constructor's parameter
    // order.
    return new FeedBuilder(resourcesProvider.get(), databaseProvider.get(), blockDaoProvider.get(), credentialsProvider.get(), screenProvidersProvider.get());
  }
}
