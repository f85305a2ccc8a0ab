/*
 * Supplies an ActivityTrackActionFactory built by AppModule.provideActivityTrackActionFactory from
 * an UploadNowActionFactory. get() calls the Provider overload of provideGalleryExt, which calls
 * actionProvider.get() once per request. It then calls the value overload, where a null from the
 * module becomes a NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.UploadNowActionFactory;
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory;

public final class GalleryExtFactory implements Factory<ActivityTrackActionFactory> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<UploadNowActionFactory> actionProvider;
  public GalleryExtFactory(ru.yandex.blackwolf.AppModule module, Provider<UploadNowActionFactory> actionProvider) {
    this.module = module;
    this.actionProvider = actionProvider;
  }

  public static ActivityTrackActionFactory provideGalleryExt(AppModule module, Provider<UploadNowActionFactory> actionProvider) {
    return provideGalleryExt(module, actionProvider.get());
  }

  public static ActivityTrackActionFactory provideGalleryExt(AppModule module, UploadNowActionFactory actionProvider) {
    return Preconditions.checkNotNull(module.provideActivityTrackActionFactory(actionProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  /**
   * Equivalent to the constructor: it neither resolves the provider nor calls the module, so no
   * work happens until get().
   */
  public static GalleryExtFactory create(AppModule module, Provider<UploadNowActionFactory> actionProvider) {
    return new GalleryExtFactory(module, actionProvider);
  }

  @Override
  public ActivityTrackActionFactory get() {
    return provideGalleryExt(module, actionProvider);
  }
}
