/*
 * Builds DatabaseCommand objects for dagger from a MediaItemDao provider and a GalleryDataProvider
 * provider. Both are stored unresolved and then resolved again on each provide() or get() call,
 * which hands them to a new command in that order.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class DatabaseCommandFactory2 implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase;

  private final javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase;

  public DatabaseCommandFactory2(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase) {
    this.localDatabase = localDatabase;
    this.remoteDatabase = remoteDatabase;
  }

  public static ru.yandex.blackwolf.gallery.data.command.DatabaseCommand provideInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase) {
    // MediaItemDao is resolved before GalleryDataProvider. If the first get() throws, the second
    // provider is never asked.
    return new DatabaseCommand(localDatabase.get(), remoteDatabase.get());
  }

  /**
   * Adds nothing beyond the constructor; the providers stay unresolved until provide().
   */
  public static DatabaseCommandFactory2 create(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaItemDao> localDatabase, javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider> remoteDatabase) {
    return new DatabaseCommandFactory2(localDatabase, remoteDatabase);
  }

  public ru.yandex.blackwolf.gallery.data.command.DatabaseCommand provide() {
    return provideInstance(localDatabase, remoteDatabase);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; delegates to provide().
   */
  @Override
  public Object get() {
    return provide();
  }
}
