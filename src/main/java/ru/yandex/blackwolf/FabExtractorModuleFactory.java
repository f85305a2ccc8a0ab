/*
 * Supplies a FabExtractorFactory by calling AppModule.createFabExtractorFactory, which takes no
 * dependencies. get() goes through provideFabExtractorFactory to
 * provideFabExtractorFactoryChecked, and the null check runs only in the second of these.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.ui.FabExtractorFactory;

public final class FabExtractorModuleFactory implements Factory<FabExtractorFactory> {
  private final AppModule module;

  public FabExtractorModuleFactory(AppModule module) {
    this.module = module;
  }

  public static FabExtractorModuleFactory create(AppModule module) {
    return new FabExtractorModuleFactory(module);
  }

  public static FabExtractorFactory provideFabExtractorFactory(AppModule module) {
    return provideFabExtractorFactoryChecked(module);
  }

  public static FabExtractorFactory provideFabExtractorFactoryChecked(AppModule module) {
    return Preconditions.checkNotNull(module.createFabExtractorFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FabExtractorFactory get() {
    return provideFabExtractorFactory(module);
  }
}
