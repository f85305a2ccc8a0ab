/*
 * Supplies a StatsTracker by passing an AnalyticsAgent to StatsModule.provideStatsHelper; it is
 * the one factory here built over StatsModule rather than AppModule. get() resolves the agent
 * through the Provider overload of provideStats. The value overload calls the module and throws
 * NullPointerException on a null result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.StatsTracker;

public final class StatsTrackerFactory implements Factory<StatsTracker> {
  /**
   * Module instance whose provideStatsHelper builds the tracker; set once in the constructor.
   */
  private final StatsModule module;
  private final Provider<AnalyticsAgent> statsProvider;
  public StatsTrackerFactory(StatsModule module, Provider<AnalyticsAgent> statsProvider) {
    this.module = module;
    this.statsProvider = statsProvider;
  }

  public static StatsTracker provideStats(StatsModule module, Provider<AnalyticsAgent> statsProvider) {
    return provideStats(module, statsProvider.get());
  }

  public static StatsTracker provideStats(StatsModule module, AnalyticsAgent statsProvider) {
    return Preconditions.checkNotNull(module.provideStatsHelper(statsProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static StatsTrackerFactory create(StatsModule module, Provider<AnalyticsAgent> statsProvider) {
    return new StatsTrackerFactory(module, statsProvider);
  }

  @Override
  public StatsTracker get() {
    return provideStats(module, statsProvider);
  }
}
