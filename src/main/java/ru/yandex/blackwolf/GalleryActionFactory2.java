package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.commonactions.ExportMultipickItemsActionFactory;

/**
 * This factory has no constructor or create method, so module and commonActionProvider stay null
 * unless set elsewhere.
 */
public final class GalleryActionFactory2 implements Factory<ActivityItemsActionFactory> {
  private CoreModule module;
  private Provider<ExportMultipickItemsActionFactory> commonActionProvider;

  @Override
  public ActivityItemsActionFactory get() {
    // With unset fields this call fails when commonActionProvider.get is reached.
    return provideGalleryAction(module, commonActionProvider);
  }

  public static ActivityItemsActionFactory provideGalleryAction(CoreModule instance,
      Provider<ExportMultipickItemsActionFactory> commonActionProvider) {
    return proxyProvideGalleryAction(instance, commonActionProvider.get());
  }

  public static ActivityItemsActionFactory proxyProvideGalleryAction(CoreModule instance,
      ExportMultipickItemsActionFactory commonAction) {
    // A null from bindPhotoActions is rejected here with the given message.
    return Preconditions.checkNotNull(instance.bindPhotoActions(commonAction), "Cannot return null from a non-@Nullable @Provides method");
  }
}
