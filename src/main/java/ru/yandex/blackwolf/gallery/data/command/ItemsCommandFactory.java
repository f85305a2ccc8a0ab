/*
 * Builds ItemsCommand objects for dagger from six providers: MediaStoreReader, EventSink,
 * GalleryDataProvider, RequestListener, DocumentsTreeManager and GallerySource. The constructor
 * and create() only keep the providers. The static provideInstance() resolves each of them and
 * passes the values, in that order, to a new ItemsCommand. provide() and get() route through it,
 * so every request produces a separate command, while dependency sharing is left to the providers'
 * own scoping.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class ItemsCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> dataProvider;

  private final javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database;

  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service;

  private final javax.inject.Provider<ru.yandex.blackwolf.storage.DocumentsTreeManager> storage;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> dataSource;

  /**
   * Keeps the six providers unresolved, so constructing the factory does not create or touch any
   * of the dependencies.
   */
  public ItemsCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> dataProvider, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.storage.DocumentsTreeManager> storage, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> dataSource) {
    this.dataProvider = dataProvider;
    this.settings = settings;
    this.database = database;
    this.service = service;
    this.storage = storage;
    this.dataSource = dataSource;
  }

  public static ru.yandex.blackwolf.gallery.data.command.ItemsCommand provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> dataProvider, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.storage.DocumentsTreeManager> storage, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> dataSource) {
    // The six get() calls run in argument order, from MediaStoreReader to GallerySource. A throw
    // from any of them skips the rest and no ItemsCommand is returned.
    return new ItemsCommand(
        dataProvider.get(), settings.get(), database.get(), service.get(), storage.get(), dataSource.get());
  }

  /**
   * Equivalent to calling the constructor; it does no null checks, so a null provider fails only
   * when provide() dereferences it.
   */
  public static ItemsCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader> dataProvider, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.storage.DocumentsTreeManager> storage, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.GallerySource> dataSource) {
    return new ItemsCommandFactory(dataProvider, settings, database, service, storage, dataSource);
  }

  /**
   * Passes this factory's stored providers to the static builder, so the instance path and the
   * static path produce commands the same way.
   */
  public ru.yandex.blackwolf.gallery.data.command.ItemsCommand provide() {
    return provideInstance(dataProvider, settings, database, service, storage, dataSource);
  }

  /**
   * Untyped accessor required by dagger.internal.Factory; delegates to provide(), so it also returns a fresh
   * ItemsCommand on each call.
   */
  @Override
  public Object get() {
    return provide();
  }
}
