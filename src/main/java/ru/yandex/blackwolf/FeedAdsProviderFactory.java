/*
 * Dagger Factory for FeedAdsProvider. get() takes a FeedAdsManager from its Provider and passes it
 * to AppModule.provideFeedAdsProvider, which returns the manager itself. A null result makes
 * Dagger's checkNotNull throw a NullPointerException with the message given.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.ads.FeedAdsManager;
import ru.yandex.blackwolf.feed.FeedAdsProvider;

public final class FeedAdsProviderFactory implements Factory<FeedAdsProvider> {
  private final AppModule module;

  private final Provider<FeedAdsManager> provider;

  public FeedAdsProviderFactory(AppModule module, Provider<FeedAdsManager> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FeedAdsProvider get() {
    return provideInstance(module, provider);
  }

  /**
   * The provider is asked on every get(); this factory caches nothing.
   */
  public static FeedAdsProvider provideInstance(AppModule module, Provider<FeedAdsManager> provider) {
    return proxyProvideFeedAdsProvider(module, provider.get());
  }

  public static FeedAdsProvider proxyProvideFeedAdsProvider(AppModule instance, FeedAdsManager manager) {
    return Preconditions.checkNotNull(instance.provideFeedAdsProvider(manager), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedAdsProviderFactory create(AppModule module, Provider<FeedAdsManager> provider) {
    return new FeedAdsProviderFactory(module, provider);
  }
}
