/*
 * Turns a Set of FeedScreen into a FeedScreenProvider through the AppModule instance's
 * provideFeedScreenProvider. The set comes from a provider that is called on every request.
 * Whether the same set or a new one arrives each time therefore depends on that provider's
 * binding, and this class keeps neither the set nor the result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.FeedScreen;
import ru.yandex.blackwolf.feed.FeedScreenProvider;

public final class FeedSourceFactory2 implements Factory {
  private final AppModule appModule;

  private final Provider<Set<FeedScreen>> feedScreensProvider;

  public FeedSourceFactory2(AppModule appModule,
      Provider<Set<FeedScreen>> feedScreensProvider) {
    this.appModule = appModule;
    this.feedScreensProvider = feedScreensProvider;
  }

  public FeedScreenProvider provide() {
    return provideFeedSource(appModule, feedScreensProvider);
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * The set is passed on by reference. A null FeedScreenProvider from the module raises a
   * NullPointerException with this message.
   */
  public static FeedScreenProvider provideFeedSource(AppModule instance,
      Set<FeedScreen> feedScreen) {
    return Preconditions.checkNotNull(instance.provideFeedScreenProvider(feedScreen), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeedScreenProvider provideFeedSource(AppModule instance,
      Provider<Set<FeedScreen>> feedScreenProvider) {
    // Resolves the set and delegates to the overload above, so both paths share the same null
    // check.
    return provideFeedSource(instance, feedScreenProvider.get());
  }

  public static FeedSourceFactory2 create(AppModule appModule,
      Provider<Set<FeedScreen>> feedScreensProvider) {
    return new FeedSourceFactory2(appModule, feedScreensProvider);
  }
}
