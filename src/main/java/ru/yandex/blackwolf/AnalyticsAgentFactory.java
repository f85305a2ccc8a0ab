/*
 * Dagger factory that supplies the AnalyticsAgent returned by StatsModule.provideStatsStorage,
 * asking the module again on each get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AnalyticsAgentFactory implements Factory<AnalyticsAgent> {
  private final StatsModule module;

  public AnalyticsAgentFactory(StatsModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsAgent get() {
    return provide(module);
  }

  public static AnalyticsAgent provide(StatsModule module) {
    return provideStats(module);
  }

  public static AnalyticsAgentFactory create(StatsModule module) {
    return new AnalyticsAgentFactory(module);
  }

  public static AnalyticsAgent provideStats(StatsModule module) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(module.provideStatsStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
