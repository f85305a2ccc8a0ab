/*
 * Dagger factory for BadgeFeatureToggle, which depends on both the experiments storage and a
 * BadgeAvailabilityChecker. getInstance() reads one value from each provider, experiments first,
 * and passes the pair to ToggleProviders.createBadgeFeatureToggle. No instance is kept, so each
 * get() fetches both dependencies and builds again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.gallery.badge.BadgeAvailabilityChecker;

public final class BadgeFeatureToggleFactory
  implements Factory
{
  private final Provider<BadgeAvailabilityChecker> badgeProvider;
  private final Provider<ExperimentsStorage> experimentsProvider;
  
  public BadgeFeatureToggleFactory(Provider<ExperimentsStorage> experimentsProvider, Provider<BadgeAvailabilityChecker> badgeProvider)
  {
    this.experimentsProvider = experimentsProvider;
    this.badgeProvider = badgeProvider;
  }
  
  public static BadgeFeatureToggle provide(ExperimentsStorage experiments, BadgeAvailabilityChecker badgeChecker)
  {
    // Refuses a null toggle: Dagger's checkNotNull throws NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(ToggleProviders.createBadgeFeatureToggle(experiments, badgeChecker), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static BadgeFeatureToggle provideFrom(Provider<ExperimentsStorage> experimentsProvider, Provider<BadgeAvailabilityChecker> badgeProvider)
  {
    return provide(experimentsProvider.get(), badgeProvider.get());
  }
  
  public static BadgeFeatureToggleFactory create(Provider<ExperimentsStorage> experimentsProvider, Provider<BadgeAvailabilityChecker> badgeProvider)
  {
    return new BadgeFeatureToggleFactory(experimentsProvider, badgeProvider);
  }
  
  public BadgeFeatureToggle getInstance()
  {
    return provideFrom(experimentsProvider, badgeProvider);
  }
  
  /**
   * Raw Factory entry point; same result as getInstance(), typed as Object.
   */
  @Override
  public Object get()
  {
    return getInstance();
  }
}
