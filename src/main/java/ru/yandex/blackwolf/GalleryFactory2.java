/*
 * Supplies a DirEntryActionFactory by passing a RenameFileActionFactory to
 * AppModule.provideDirEntryActionFactory. get() feeds the stored provider to the Provider overload
 * of provideGallery, which resolves it and delegates to the value overload. The value overload is
 * where the module runs and where a null result throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory;
import ru.yandex.blackwolf.ui.RenameFileActionFactory;

public final class GalleryFactory2 implements Factory<DirEntryActionFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  /**
   * Source of the RenameFileActionFactory argument; resolved once per get().
   */
  private final Provider<RenameFileActionFactory> viewProvider;
  public GalleryFactory2(ru.yandex.blackwolf.AppModule module, Provider<RenameFileActionFactory> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  public static DirEntryActionFactory provideGallery(AppModule module, Provider<RenameFileActionFactory> viewProvider) {
    return provideGallery(module, viewProvider.get());
  }

  public static DirEntryActionFactory provideGallery(AppModule module, RenameFileActionFactory viewProvider) {
    return Preconditions.checkNotNull(module.provideDirEntryActionFactory(viewProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static GalleryFactory2 create(AppModule module, Provider<RenameFileActionFactory> viewProvider) {
    return new GalleryFactory2(module, viewProvider);
  }

  @Override
  public DirEntryActionFactory get() {
    return provideGallery(module, viewProvider);
  }
}
