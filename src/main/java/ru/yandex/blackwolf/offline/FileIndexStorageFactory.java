/*
 * Dagger factory that builds an OfflineDirsTable from the IndexDatabaseHelper its provider yields.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileIndexStorageFactory implements Factory<OfflineDirsTable> {
  private final Provider<IndexDatabaseHelper> helperProvider;

  public FileIndexStorageFactory(Provider<IndexDatabaseHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public OfflineDirsTable get() {
    // Each call builds a new table object, since nothing here caches the result.
    return newInstance(helperProvider);
  }

  public static FileIndexStorageFactory create(Provider<IndexDatabaseHelper> helperProvider) {
    return new FileIndexStorageFactory(helperProvider);
  }

  /**
   * Calls helper.get() once and passes the result to the table's constructor.
   */
  public static OfflineDirsTable newInstance(Provider<IndexDatabaseHelper> helper) {
    return new OfflineDirsTable(helper.get());
  }
}
