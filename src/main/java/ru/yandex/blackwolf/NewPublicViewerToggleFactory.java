/*
 * Dagger factory for NewPublicViewerToggle: getInstance() obtains an ExperimentsStorage from the
 * stored provider and hands it to ToggleProviders.createNewPublicViewerToggle. The factory holds
 * no result, so each request repeats the lookup and creation.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.NewPublicViewerToggle;

public final class NewPublicViewerToggleFactory
  implements Factory
{
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public NewPublicViewerToggleFactory(Provider<ExperimentsStorage> experimentsProvider)
  {
    this.experimentsProvider = experimentsProvider;
  }
  
  public static NewPublicViewerToggle provide(ExperimentsStorage experiments)
  {
    // A null toggle triggers NullPointerException with this message; consumers never get null.
    return Preconditions.checkNotNull(ToggleProviders.createNewPublicViewerToggle(experiments), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static NewPublicViewerToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider)
  {
    return provide(experimentsProvider.get());
  }
  
  public static NewPublicViewerToggleFactory create(Provider<ExperimentsStorage> experimentsProvider)
  {
    return new NewPublicViewerToggleFactory(experimentsProvider);
  }
  
  public NewPublicViewerToggle getInstance()
  {
    return provideFrom(experimentsProvider);
  }
  
  /**
   * Factory's untyped get(), identical in result to getInstance().
   */
  @Override
  public Object get()
  {
    return getInstance();
  }
}
