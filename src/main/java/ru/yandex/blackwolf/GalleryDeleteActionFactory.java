/*
 * Supplies a FileItemsActionFactory built by the AppModule instance's
 * provideFileItemsActionFactory from a CreateFilesAlbumActionFactory. Each request resolves the
 * CreateFilesAlbumActionFactory provider again, passes the value to the module and checks the
 * result against null. The class holds only the module and that provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.actions.FileItemsActionFactory;
import ru.yandex.blackwolf.photoslice.CreateFilesAlbumActionFactory;

public final class GalleryDeleteActionFactory implements Factory {
  private final AppModule appModule;

  private final Provider<CreateFilesAlbumActionFactory> createFilesAlbumActionFactoryProvider;

  public GalleryDeleteActionFactory(AppModule appModule,
      Provider<CreateFilesAlbumActionFactory> createFilesAlbumActionFactoryProvider) {
    this.appModule = appModule;
    this.createFilesAlbumActionFactoryProvider = createFilesAlbumActionFactoryProvider;
  }

  public FileItemsActionFactory provide() {
    return provideGalleryDeleteAction(appModule, createFilesAlbumActionFactoryProvider);
  }

  /**
   * Returns Object because Factory is implemented raw; callers cast to FileItemsActionFactory.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static FileItemsActionFactory provideGalleryDeleteAction(AppModule instance,
      Provider<CreateFilesAlbumActionFactory> createFilesAlbumActionFactoryProvider) {
    // get is called on every request, so whether a fresh or a shared CreateFilesAlbumActionFactory
    // is used is decided by the provider's binding, not here.
    return provideGalleryDeleteAction(instance, createFilesAlbumActionFactoryProvider.get());
  }

  public static FileItemsActionFactory provideGalleryDeleteAction(AppModule instance,
      CreateFilesAlbumActionFactory createFilesAlbumActionFactory) {
    // A null from provideFileItemsActionFactory becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFileItemsActionFactory(createFilesAlbumActionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only stores its arguments.
   */
  public static GalleryDeleteActionFactory create(AppModule appModule,
      Provider<CreateFilesAlbumActionFactory> createFilesAlbumActionFactoryProvider) {
    return new GalleryDeleteActionFactory(appModule, createFilesAlbumActionFactoryProvider);
  }
}
