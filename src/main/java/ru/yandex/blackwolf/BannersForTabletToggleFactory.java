/*
 * Provides BannersForTabletToggle through Dagger by reading an ExperimentsStorage from the held
 * provider and passing it to ToggleProviders.createTabletBannersToggle. Each get() repeats that
 * lookup and creation, since the factory stores nothing but the provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.BannersForTabletToggle;

public final class BannersForTabletToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public BannersForTabletToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static BannersForTabletToggle provide(ExperimentsStorage experiments)
  {
    // checkNotNull makes a null toggle fail here with NullPointerException and this message.
    return Preconditions.checkNotNull(ToggleProviders.createTabletBannersToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static BannersForTabletToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  /**
   * Static alternative to the constructor with identical effect.
   */
  public static BannersForTabletToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new BannersForTabletToggleFactory(experimentsProvider);
  }
  
  public BannersForTabletToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
