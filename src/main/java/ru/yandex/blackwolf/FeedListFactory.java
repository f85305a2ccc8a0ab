/*
 * Dagger Factory that exposes FeedAdsManager as a FeedScreenProvider through
 * AppModule.provideAdsFeedScreenProvider. get() fetches a manager from the Provider, hands it to
 * the module, and throws NullPointerException if the module returns null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.ads.FeedAdsManager;
import ru.yandex.blackwolf.feed.FeedScreenProvider;

public final class FeedListFactory implements Factory<FeedScreenProvider> {
  private final AppModule module;

  private final Provider<FeedAdsManager> provider;

  public FeedListFactory(AppModule module, Provider<FeedAdsManager> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FeedScreenProvider get() {
    return provideInstance(module, provider);
  }

  /**
   * Can be called without a factory instance, and provider.get() runs again on each call.
   */
  public static FeedScreenProvider provideInstance(AppModule module, Provider<FeedAdsManager> provider) {
    return proxyProvideAdsFeedScreenProvider(module, provider.get());
  }

  public static FeedScreenProvider proxyProvideAdsFeedScreenProvider(AppModule instance, FeedAdsManager manager) {
    return Preconditions.checkNotNull(instance.provideAdsFeedScreenProvider(manager), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedListFactory create(AppModule module, Provider<FeedAdsManager> provider) {
    return new FeedListFactory(module, provider);
  }
}
