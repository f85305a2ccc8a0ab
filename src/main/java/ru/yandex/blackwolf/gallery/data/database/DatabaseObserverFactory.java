/*
 * Dagger-style factory that builds a new DatabaseObserver around the AlbumDatabase its provider
 * supplies; get(), provide() and the static newInstance all end in the same constructor call.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

import ru.yandex.blackwolf.albums.AlbumDatabase;

public final class DatabaseObserverFactory implements dagger.internal.Factory {
  private final Provider<AlbumDatabase> albumDatabase;

  public DatabaseObserverFactory(Provider<AlbumDatabase> albumDatabase) {
    this.albumDatabase = albumDatabase;
  }

  public static DatabaseObserver newInstance(Provider<AlbumDatabase> albumDatabase) {
    // The provider is asked on each call, so whether several observers share one database depends
    // on how that provider is bound.
    return new DatabaseObserver(albumDatabase.get());
  }

  public static DatabaseObserverFactory create(Provider<AlbumDatabase> albumDatabase) {
    return new DatabaseObserverFactory(albumDatabase);
  }

  public DatabaseObserver provide() {
    return newInstance(albumDatabase);
  }

  @Override
  public Object get() {
    return provide();
  }
}
