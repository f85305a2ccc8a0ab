/*
 * Dagger Factory that turns a FeedLoader into an OnFinishedCallback through
 * AppModule.provideFeedFinishedCallback, which returns the loader unchanged. Each get() asks the
 * FeedLoader provider afresh and throws NullPointerException if the module gives back null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.callbacks.OnFinishedCallback;
import ru.yandex.blackwolf.feed.FeedLoader;

public final class FeedSourceFactory implements Factory<OnFinishedCallback> {
  private final AppModule module;

  private final Provider<FeedLoader> provider;

  public FeedSourceFactory(AppModule module, Provider<FeedLoader> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public OnFinishedCallback get() {
    return provideInstance(module, provider);
  }

  public static OnFinishedCallback provideInstance(AppModule module,
      Provider<FeedLoader> provider) {
    // The FeedLoader that arrives depends on the Provider's binding; AppModule can build one from
    // createLentaSource or createSyncSettingsSource.
    return proxyProvideFeedFinishedCallback(module, provider.get());
  }

  public static OnFinishedCallback proxyProvideFeedFinishedCallback(AppModule instance, FeedLoader loader) {
    return Preconditions.checkNotNull(instance.provideFeedFinishedCallback(loader), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedSourceFactory create(AppModule module, Provider<FeedLoader> provider) {
    return new FeedSourceFactory(module, provider);
  }
}
