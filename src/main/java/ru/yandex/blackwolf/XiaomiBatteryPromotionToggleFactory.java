/*
 * Supplies the other battery promotion toggle taken by AutoUploadModeToggleFactory, built from the
 * experiments storage. Each get() pulls one ExperimentsStorage from the provider and passes it to
 * the matching ToggleProviders method; results are not kept, so both steps run again on every
 * call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.XiaomiBatteryPromotionToggle;

public final class XiaomiBatteryPromotionToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public XiaomiBatteryPromotionToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static XiaomiBatteryPromotionToggle provide(ExperimentsStorage experiments)
  {
    // A null from ToggleProviders becomes NullPointerException with this message.
    return Preconditions.checkNotNull(ToggleProviders.createXiaomiBatteryPromotionToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static XiaomiBatteryPromotionToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static XiaomiBatteryPromotionToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new XiaomiBatteryPromotionToggleFactory(experimentsProvider);
  }
  
  public XiaomiBatteryPromotionToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  /**
   * Untyped Factory entry returning getInstance().
   */
  @Override
  public Object get()
  {
    return getInstance();
  }
}
