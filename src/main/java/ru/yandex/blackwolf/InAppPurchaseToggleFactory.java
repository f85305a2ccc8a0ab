/*
 * Supplies InAppPurchaseToggle, the same type HomeActivityInjector.injectRouter accepts.
 * getInstance() takes an ExperimentsStorage from the provider and passes it to
 * ToggleProviders.createInAppPurchaseToggles, repeating both steps on every get() because nothing
 * is stored.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;

public final class InAppPurchaseToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public InAppPurchaseToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static InAppPurchaseToggle provide(ExperimentsStorage experiments)
  {
    // Null from ToggleProviders fails here with NullPointerException and this message.
    return Preconditions.checkNotNull(ToggleProviders.createInAppPurchaseToggles(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static InAppPurchaseToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static InAppPurchaseToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new InAppPurchaseToggleFactory(experimentsProvider);
  }
  
  public InAppPurchaseToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  /**
   * Object-typed Factory entry; returns getInstance().
   */
  @Override
  public Object get()
  {
    return getInstance();
  }
}
