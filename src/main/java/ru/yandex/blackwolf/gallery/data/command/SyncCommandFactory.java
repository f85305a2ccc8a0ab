/*
 * Builds ExcludeFromAlbumCommandHandler objects for dagger from seven providers: MediaItemDao,
 * TransactionHelper, GalleryDataProvider, DiskDatabase, OperationStore, RequestListener and
 * EventSink. The constructor or create() keeps them unresolved. Each provide() or get() call
 * resolves all seven through the static provideInstance() and passes the values in that order to a
 * new handler. No handler is kept between calls, and any sharing of the dependencies comes from
 * the providers' scoping.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class SyncCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> databaseSource;

  private final javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database;

  private final javax.inject.Provider<ru.yandex.blackwolf.provider.DiskDatabase> mediaProvider;

  private final javax.inject.Provider<ru.yandex.blackwolf.offline.operations.OperationStore> operations;

  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service;

  private final javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings;

  /**
   * Only stores the seven providers. None is asked for a value yet, so building the factory cannot
   * fail because of a dependency.
   */
  public SyncCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> databaseSource, javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.provider.DiskDatabase> mediaProvider, javax.inject.Provider<ru.yandex.blackwolf.offline.operations.OperationStore> operations, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings) {
    this.databaseSource = databaseSource;
    this.provider = provider;
    this.database = database;
    this.mediaProvider = mediaProvider;
    this.operations = operations;
    this.service = service;
    this.settings = settings;
  }

  public static ru.yandex.blackwolf.gallery.data.command.ExcludeFromAlbumCommandHandler provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> databaseSource, javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.provider.DiskDatabase> mediaProvider, javax.inject.Provider<ru.yandex.blackwolf.offline.operations.OperationStore> operations, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings) {
    // The seven get() calls run left to right, from MediaItemDao to EventSink, and are passed by
    // position. Reordering them here must keep the handler constructor's parameter types in the
    // same order, or the call no longer compiles. The first get() that throws stops the rest and
    // no handler is returned.
    return new ExcludeFromAlbumCommandHandler(
        databaseSource.get(), provider.get(), database.get(), mediaProvider.get(), operations.get(), service.get(), settings.get());
  }

  /**
   * Static form of the constructor with no extra checks; a null provider surfaces only as a
   * NullPointerException inside provide().
   */
  public static SyncCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> databaseSource, javax.inject.Provider<ru.yandex.blackwolf.provider.TransactionHelper> provider, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> database, javax.inject.Provider<ru.yandex.blackwolf.provider.DiskDatabase> mediaProvider, javax.inject.Provider<ru.yandex.blackwolf.offline.operations.OperationStore> operations, javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service, javax.inject.Provider<ru.yandex.blackwolf.events.EventSink> settings) {
    return new SyncCommandFactory(databaseSource, provider, database, mediaProvider, operations, service, settings);
  }

  /**
   * Every call resolves the providers again and returns a distinct handler.
   */
  public ru.yandex.blackwolf.gallery.data.command.ExcludeFromAlbumCommandHandler provide() {
    return provideInstance(databaseSource, provider, database, mediaProvider, operations, service, settings);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; each call yields a new handler.
   */
  @Override
  public Object get() {
    return provide();
  }
}
