/*
 * Dagger factory returning DisableOptionsInFeedToggle. The single ExperimentsStorage provider is
 * read on every get() and the value goes to ToggleProviders.createDisableOptionsInFeedToggle; the
 * factory keeps no result between calls.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.DisableOptionsInFeedToggle;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;

public final class DisableOptionsInFeedToggleFactory
  implements Factory
{
  /**
   * Only state held; set once by the constructor and never reassigned.
   */
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public DisableOptionsInFeedToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static DisableOptionsInFeedToggle provide(ExperimentsStorage experiments)
  {
    // Throws NullPointerException with this message if ToggleProviders returns null, so injection
    // sites always receive a toggle.
    return Preconditions.checkNotNull(ToggleProviders.createDisableOptionsInFeedToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static DisableOptionsInFeedToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static DisableOptionsInFeedToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new DisableOptionsInFeedToggleFactory(experimentsProvider);
  }
  
  public DisableOptionsInFeedToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  /**
   * Untyped Factory method; delegates to getInstance() and adds nothing.
   */
  @Override
  public Object get()
  {
    return getInstance();
  }
}
