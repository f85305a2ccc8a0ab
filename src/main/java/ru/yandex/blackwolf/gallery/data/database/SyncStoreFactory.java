/*
 * Dependency-injection factory that wraps a SyncController, taken from its provider on each get(),
 * in a new SqlRequestsHelper. create() and the constructor only store the provider.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

public final class SyncStoreFactory implements dagger.internal.Factory<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> {
  private final Provider<com.yandex.disk.syns.SyncController> syncerProvider;

  public SyncStoreFactory(Provider<com.yandex.disk.syns.SyncController> syncerProvider) {
    this.syncerProvider = syncerProvider;
  }

  @Override
  public SqlRequestsHelper get() {
    return newInstance(syncerProvider);
  }

  public static SyncStoreFactory create(Provider<com.yandex.disk.syns.SyncController> syncerProvider) {
    return new SyncStoreFactory(syncerProvider);
  }

  /**
   * The provider is called here once for each instance built.
   */
  public static SqlRequestsHelper newInstance(
      javax.inject.Provider<com.yandex.disk.syns.SyncController> syncerProvider) {
    return new ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper(syncerProvider.get());
  }
}
