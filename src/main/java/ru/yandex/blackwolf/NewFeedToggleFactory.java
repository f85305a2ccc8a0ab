/*
 * Provides NewFeedToggle to Dagger by passing a freshly fetched ExperimentsStorage to
 * ToggleProviders.createNewFeedToggle on every get(). The only state is the provider given at
 * construction.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.NewFeedToggle;

public final class NewFeedToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public NewFeedToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static NewFeedToggle provide(ExperimentsStorage experiments)
  {
    // If ToggleProviders yields null, checkNotNull throws NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(ToggleProviders.createNewFeedToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static path that needs only the provider, not a factory instance.
   */
  public static NewFeedToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static NewFeedToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new NewFeedToggleFactory(experimentsProvider);
  }
  
  public NewFeedToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
