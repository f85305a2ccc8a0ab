/*
 * Builds a MediaInformationLoader around a DiskDatabase; provide(), get() and the static
 * newInstance all end in one constructor call, so every call returns a new loader.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;

public final class MediaInformationLoaderFactory implements dagger.internal.Factory {
  private final Provider<DiskDatabase> diskDatabase;

  public MediaInformationLoaderFactory(Provider<DiskDatabase> diskDatabase) {
    this.diskDatabase = diskDatabase;
  }

  public static MediaInformationLoader newInstance(Provider<DiskDatabase> diskDatabase) {
    // The database is obtained from the provider at this point and handed over as an instance.
    return new MediaInformationLoader(diskDatabase.get());
  }

  public static MediaInformationLoaderFactory create(Provider<DiskDatabase> diskDatabase) {
    return new MediaInformationLoaderFactory(diskDatabase);
  }

  public MediaInformationLoader provide() {
    return newInstance(diskDatabase);
  }

  @Override
  public Object get() {
    return provide();
  }
}
