/*
 * Dagger factory for PreviewCacheStore. create stores the two providers, and each get() goes
 * through provideStore to newInstance, which resolves both providers and constructs a new store.
 */
package ru.yandex.blackwolf.asyncbitmap;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

/**
 * Raw Factory type, so get() returns Object.
 */
public final class PreviewCacheStoreFactory implements Factory {
  private final Provider<MomentsStore> storeProvider;
  private final Provider<SqlOpenHelper> databaseProvider;

  public PreviewCacheStoreFactory(Provider<MomentsStore> storeProvider, Provider<SqlOpenHelper> databaseProvider) {
    this.storeProvider = storeProvider;
    this.databaseProvider = databaseProvider;
  }

  public static PreviewCacheStore newInstance(Provider<MomentsStore> storeProvider, Provider<SqlOpenHelper> dbProvider) {
    // Providers are queried here rather than passed on, because the store's constructor takes
    // resolved values.
    return new PreviewCacheStore(storeProvider.get(), dbProvider.get());
  }

  public static PreviewCacheStoreFactory create(Provider<MomentsStore> storeProvider, Provider<SqlOpenHelper> dbProvider) {
    return new PreviewCacheStoreFactory(storeProvider, dbProvider);
  }

  public PreviewCacheStore provideStore() {
    return newInstance(this.storeProvider, this.databaseProvider);
  }

  @Override
  public Object get() {
    return provideStore();
  }
}
