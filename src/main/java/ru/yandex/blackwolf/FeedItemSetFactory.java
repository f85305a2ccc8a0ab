/*
 * Supplies the Set of FeedScreen returned by the held AppModule's emptyFeedItemTypes; the factory
 * depends on nothing but the module. provide and provideFeedItemSet both route through
 * provideFeedItemSetChecked, the only place the null check is made.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import ru.yandex.blackwolf.feed.FeedScreen;

public final class FeedItemSetFactory implements Factory {
  private final AppModule appModule;

  public FeedItemSetFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public Set<FeedScreen> provide() {
    return provideFeedItemSet(appModule);
  }

  @Override
  public Object get() {
    return provide();
  }

  public static Set<FeedScreen> provideFeedItemSet(AppModule instance) {
    return provideFeedItemSetChecked(instance);
  }

  public static FeedItemSetFactory create(AppModule appModule) {
    return new FeedItemSetFactory(appModule);
  }

  /**
   * A null set raises a NullPointerException with this message. Otherwise the module's set
   * reference is returned as it is.
   */
  public static Set<FeedScreen> provideFeedItemSetChecked(AppModule instance) {
    return Preconditions.checkNotNull(instance.emptyFeedItemTypes(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
