/*
 * Dagger-style factory that assembles a BucketAlbumsProvider from ten injected providers. They
 * supply the storage list, media store reader, int settings store, storage-root and autoupload
 * path filters, autoupload root filter, dirs starter, camera album classifier, diagnostics and
 * user settings. The constructor and create only keep the providers. Each provide or get call
 * resolves all ten and builds a new BucketAlbumsProvider, so the dependencies are looked up per
 * call, not when the factory is made.
 */
package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.CameraAlbumClassifier;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.settings.IntSettingsStore;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Diagnostics;

public final class SyncManagerFactory implements dagger.internal.Factory {
  private final Provider<StorageList> observerProvider;
  private final Provider<MediaStoreReader> galleryProvider;
  private final Provider<IntSettingsStore> settingsStoreProvider;
  /**
   * Supplies the type that StorageRootsPathFilterFactory produces.
   */
  private final Provider<StorageRootsPathFilter> storageRootsFilterProvider;
  /**
   * Supplies AutoUploadPathFilter, the type that DatabaseHelperFactory produces.
   */
  private final Provider<AutoUploadPathFilter> databaseHelperProvider;
  private final Provider<AutoUploadRootFilter> rootFilterProvider;
  /**
   * Supplies AutoUploadDirsStarter, the type that ServiceSettingsFactory produces.
   */
  private final Provider<AutoUploadDirsStarter> dirsStarterProvider;
  private final Provider<CameraAlbumClassifier> albumClassifierProvider;
  /**
   * Despite the field name, this provider supplies Diagnostics, which is passed ninth.
   */
  private final Provider<Diagnostics> fileUtilsProvider;
  private final Provider<UserSettings> settingsManagerProvider;

  public SyncManagerFactory(Provider<StorageList> provider, Provider<MediaStoreReader> provider2, Provider<IntSettingsStore> provider3, Provider<StorageRootsPathFilter> provider4, Provider<AutoUploadPathFilter> provider5, Provider<AutoUploadRootFilter> provider6, Provider<AutoUploadDirsStarter> provider7, Provider<CameraAlbumClassifier> provider8, Provider<Diagnostics> provider9, Provider<UserSettings> provider10) {
    observerProvider = provider;
    galleryProvider = provider2;
    settingsStoreProvider = provider3;
    storageRootsFilterProvider = provider4;
    databaseHelperProvider = provider5;
    rootFilterProvider = provider6;
    dirsStarterProvider = provider7;
    albumClassifierProvider = provider8;
    fileUtilsProvider = provider9;
    settingsManagerProvider = provider10;
  }

  public static BucketAlbumsProvider newInstance(Provider<StorageList> provider, Provider<MediaStoreReader> provider2, Provider<IntSettingsStore> provider3, Provider<StorageRootsPathFilter> provider4, Provider<AutoUploadPathFilter> provider5, Provider<AutoUploadRootFilter> provider6, Provider<AutoUploadDirsStarter> provider7, Provider<CameraAlbumClassifier> provider8, Provider<Diagnostics> provider9, Provider<UserSettings> provider10) {
    // Each provider is resolved once per call, left to right, so a provider with side effects runs
    // in this order. The order must match the BucketAlbumsProvider constructor's parameters.
    return new BucketAlbumsProvider(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get());
  }

  public static SyncManagerFactory create(Provider<StorageList> provider, Provider<MediaStoreReader> provider2, Provider<IntSettingsStore> provider3, Provider<StorageRootsPathFilter> provider4, Provider<AutoUploadPathFilter> provider5, Provider<AutoUploadRootFilter> provider6, Provider<AutoUploadDirsStarter> provider7, Provider<CameraAlbumClassifier> provider8, Provider<Diagnostics> provider9, Provider<UserSettings> provider10) {
    return new SyncManagerFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
  }

  public BucketAlbumsProvider provide() {
    // The stored providers are passed in the order the constructor received them.
    return newInstance(observerProvider, galleryProvider, settingsStoreProvider, storageRootsFilterProvider, databaseHelperProvider, rootFilterProvider, dirsStarterProvider, albumClassifierProvider, fileUtilsProvider, settingsManagerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
