/*
 * Dagger factory for the battery promotion toggle type that AutoUploadModeToggleFactory also takes
 * through a provider. Each get() reads one ExperimentsStorage from the held provider and passes it
 * to the matching ToggleProviders method; no result is cached, so the lookup and creation repeat
 * per call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.HuaweiBatteryPromotionToggle;

public final class HuaweiBatteryPromotionToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public HuaweiBatteryPromotionToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static HuaweiBatteryPromotionToggle provide(ExperimentsStorage experiments)
  {
    // checkNotNull converts a null toggle into a NullPointerException with this message.
    return Preconditions.checkNotNull(ToggleProviders.createHuaweiBatteryPromotionToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static HuaweiBatteryPromotionToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  /**
   * Equivalent to the constructor, offered as a static call.
   */
  public static HuaweiBatteryPromotionToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new HuaweiBatteryPromotionToggleFactory(experimentsProvider);
  }
  
  public HuaweiBatteryPromotionToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
