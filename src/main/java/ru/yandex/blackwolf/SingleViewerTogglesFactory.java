/*
 * Provides SingleViewerToggles through Dagger: each get() reads an ExperimentsStorage from the
 * held provider and passes it to ToggleProviders.createViewerLocalDataSettings, with no caching
 * between calls.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.SingleViewerToggles;

public final class SingleViewerTogglesFactory
  implements Factory
{
  /**
   * Sole dependency, fixed at construction.
   */
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public SingleViewerTogglesFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static SingleViewerToggles provide(ExperimentsStorage experiments)
  {
    // The return type is SingleViewerToggles even though the ToggleProviders method has a
    // different name; a null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(ToggleProviders.createViewerLocalDataSettings(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static SingleViewerToggles provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  /**
   * Static equivalent of the constructor.
   */
  public static SingleViewerTogglesFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new SingleViewerTogglesFactory(experimentsProvider);
  }
  
  public SingleViewerToggles getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  @Override
  public Object get()
  {
    return getInstance();
  }
}
