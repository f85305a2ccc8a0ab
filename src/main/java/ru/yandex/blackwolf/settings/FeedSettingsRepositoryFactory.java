/*
 * Dagger factory for FeedSettingsRepository. provide and get both go to the static create, which
 * takes one FeedLoader from the stored provider and builds a new repository, so no instance is
 * cached here.
 */
package ru.yandex.blackwolf.settings;

import javax.inject.Provider;

import ru.yandex.blackwolf.feed.FeedLoader;

public final class FeedSettingsRepositoryFactory
  implements dagger.internal.Factory
{
  private final Provider<FeedLoader> feedLoaderProvider;
  
  public FeedSettingsRepositoryFactory(Provider<FeedLoader> feedLoaderProvider)
  {
    this.feedLoaderProvider = feedLoaderProvider;
  }
  
  /**
   * Lives in the repository's package because the repository's constructor is package-private.
   */
  public static FeedSettingsRepository create(Provider<FeedLoader> feedLoaderProvider)
  {
    return new FeedSettingsRepository(feedLoaderProvider.get());
  }
  
  public static FeedSettingsRepositoryFactory createFactory(Provider<FeedLoader> feedLoaderProvider)
  {
    return new FeedSettingsRepositoryFactory(feedLoaderProvider);
  }
  
  public FeedSettingsRepository provide()
  {
    return create(this.feedLoaderProvider);
  }

  @Override
  public Object get()
  {
    return provide();
  }
}
