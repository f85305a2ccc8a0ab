/*
 * Supplies a FeedLoader built by the AppModule instance's createSyncSettingsSource from a Context
 * and FeedParams. Each request resolves both providers, calls the module method and rejects a null
 * result. Nothing is cached here.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.FeedLoader;
import ru.yandex.blackwolf.feed.FeedParams;

public final class FeedLoaderFactory implements Factory {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private final Provider<FeedParams> feedParamsProvider;

  public FeedLoaderFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<FeedParams> feedParamsProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.feedParamsProvider = feedParamsProvider;
  }

  public FeedLoader provide() {
    return provideFeedLoader(appModule, contextProvider, feedParamsProvider);
  }

  /**
   * Returns Object because the class implements Factory as a raw type.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static FeedLoader provideFeedLoader(AppModule instance, Provider<Context> contextProvider,
      Provider<FeedParams> feedParamsProvider) {
    // The Context is resolved before the FeedParams, following Java's left-to-right argument
    // evaluation.
    return provideFeedLoader(instance, contextProvider.get(), feedParamsProvider.get());
  }

  public static FeedLoader provideFeedLoader(AppModule instance, Context context,
      FeedParams feedParams) {
    // Returns whatever createSyncSettingsSource gives back, typed as FeedLoader; a null from it
    // throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createSyncSettingsSource(context, feedParams), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only stores its arguments and resolves nothing.
   */
  public static FeedLoaderFactory create(AppModule appModule, Provider<Context> contextProvider,
      Provider<FeedParams> feedParamsProvider) {
    return new FeedLoaderFactory(appModule, contextProvider, feedParamsProvider);
  }
}
