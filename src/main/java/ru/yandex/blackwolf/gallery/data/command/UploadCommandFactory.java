/*
 * Builds MergePhotosliceCommandHandler objects for dagger from five providers. Each provide() or
 * get() call resolves TransactionHelper, GalleryDataProvider and BatchSliceHeadersCountsToggle
 * into values. The ItemsProcessor and HeadersProcessor providers are passed to the new handler
 * unresolved. Those two processors are therefore created only when, and as often as, the handler
 * itself calls get() on them, not when the handler is built.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class UploadCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.ItemsProcessor> sync;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor> syncQueue;

  private final javax.inject.Provider<ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle> accounts;

  public UploadCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.ItemsProcessor> sync, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor> syncQueue, javax.inject.Provider<ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle> accounts) {
    this.provider = provider;
    this.database = database;
    this.sync = sync;
    this.syncQueue = syncQueue;
    this.accounts = accounts;
  }

  // The two sync processors are handed over as providers, not as instances.
  public static ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandHandler provideInstance(javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.ItemsProcessor> sync, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor> syncQueue, javax.inject.Provider<ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle> accounts) {
    // Only the first, second and fifth arguments are resolved here, in that order, and an
    // exception from any of them stops construction. The sync and syncQueue providers are passed
    // as they are, so errors while creating those processors appear later, inside the handler.
    return new MergePhotosliceCommandHandler(provider.get(), database.get(), sync, syncQueue, accounts.get());
  }

  public static UploadCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.ItemsProcessor> sync, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor> syncQueue, javax.inject.Provider<ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle> accounts) {
    return new UploadCommandFactory(provider, database, sync, syncQueue, accounts);
  }

  /**
   * Returns a new handler on every call, each holding the same two processor provider objects this
   * factory stores.
   */
  public ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandHandler provide() {
    return provideInstance(provider, database, sync, syncQueue, accounts);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; each call builds a new handler.
   */
  @Override
  public Object get() {
    return provide();
  }
}
