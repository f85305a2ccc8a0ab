/*
 * Supplies an ActivityItemsActionFactory. It resolves an ExportMultipickItemsActionFactory, passes
 * it to CoreModule.bindPhotoActions and null-checks the result. Instances are made only through
 * the public constructor, and get then runs the static provideGalleryAction and
 * proxyProvideGalleryAction in turn.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.commonactions.ExportMultipickItemsActionFactory;

/**
 * The constructor takes the module and commonActionProvider; this factory has no create method.
 */
public final class GalleryActionFactory2 implements Factory<ActivityItemsActionFactory> {
  private CoreModule module;
  private Provider<ExportMultipickItemsActionFactory> commonActionProvider;

  public GalleryActionFactory2(CoreModule module,
      Provider<ExportMultipickItemsActionFactory> commonActionProvider) {
    this.module = module;
    this.commonActionProvider = commonActionProvider;
  }

  @Override
  public ActivityItemsActionFactory get() {
    // With a null commonActionProvider this call fails when commonActionProvider.get is reached.
    return provideGalleryAction(module, commonActionProvider);
  }

  public static ActivityItemsActionFactory provideGalleryAction(CoreModule instance,
      Provider<ExportMultipickItemsActionFactory> commonActionProvider) {
    // The provider is resolved on each call, so the module is given whatever the provider yields
    // at that moment.
    return proxyProvideGalleryAction(instance, commonActionProvider.get());
  }

  public static ActivityItemsActionFactory proxyProvideGalleryAction(CoreModule instance,
      ExportMultipickItemsActionFactory commonAction) {
    // Throws a NullPointerException with this message when bindPhotoActions returns null.
    return Preconditions.checkNotNull(instance.bindPhotoActions(commonAction), "Cannot return null from a non-@Nullable @Provides method");
  }
}
