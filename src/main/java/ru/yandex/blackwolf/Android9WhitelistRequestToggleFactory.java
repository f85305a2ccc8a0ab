/*
 * Supplies Android9WhitelistRequestToggle to Dagger: get() forwards to getInstance(), which pulls
 * one ExperimentsStorage from the held provider and hands it to
 * ToggleProviders.createAndroid9WhitelistToggle. Nothing is cached, so each get() asks the
 * provider and ToggleProviders again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.Android9WhitelistRequestToggle;

public final class Android9WhitelistRequestToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public Android9WhitelistRequestToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static Android9WhitelistRequestToggle provide(ExperimentsStorage experiments)
  {
    // A null result from ToggleProviders becomes a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(ToggleProviders.createAndroid9WhitelistToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Android9WhitelistRequestToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static Android9WhitelistRequestToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new Android9WhitelistRequestToggleFactory(experimentsProvider);
  }
  
  public Android9WhitelistRequestToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  /**
   * Untyped entry point required by Factory; it returns the same value as getInstance().
   */
  @Override
  public Object get()
  {
    return getInstance();
  }
}
