/*
 * Supplies a MediaItemActionFactory by giving a GalleryEditInAviaryActionFactory to
 * AppModule.provideMediaItemActionFactory. get() resolves the stored provider through the first
 * provideGalleryAction overload and hands the value to the second, which calls the module and
 * throws NullPointerException on a null result. The factory keeps no result, so every get() asks
 * the provider and the module again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.actions.GalleryEditInAviaryActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemActionFactory;

public final class GalleryActionFactory5 implements Factory<MediaItemActionFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  /**
   * Read on each get(); the factory never caches what it returns.
   */
  private final Provider<GalleryEditInAviaryActionFactory> actionProvider;
  public GalleryActionFactory5(ru.yandex.blackwolf.AppModule module, Provider<GalleryEditInAviaryActionFactory> actionProvider) {
    this.module = module;
    this.actionProvider = actionProvider;
  }

  public static MediaItemActionFactory provideGalleryAction(AppModule module, Provider<GalleryEditInAviaryActionFactory> actionProvider) {
    return provideGalleryAction(module, actionProvider.get());
  }

  public static MediaItemActionFactory provideGalleryAction(AppModule module, GalleryEditInAviaryActionFactory actionProvider) {
    return Preconditions.checkNotNull(module.provideMediaItemActionFactory(actionProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static GalleryActionFactory5 create(AppModule module, Provider<GalleryEditInAviaryActionFactory> actionProvider) {
    return new GalleryActionFactory5(module, actionProvider);
  }

  @Override
  public MediaItemActionFactory get() {
    return provideGalleryAction(module, actionProvider);
  }
}
