/*
 * Dagger Factory that builds a TechEventsAgent from a StatsModule rather than AppModule, passing
 * it an AnalyticsAgent taken from its Provider. get() goes through provideInstance and
 * proxyProvideStats, and a null from StatsModule.provideStats throws NullPointerException through
 * Dagger's checkNotNull.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class StatsFactory implements Factory<TechEventsAgent> {
  private final StatsModule module;

  private final Provider<AnalyticsAgent> provider;

  public StatsFactory(StatsModule module, Provider<AnalyticsAgent> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public TechEventsAgent get() {
    return provideInstance(module, provider);
  }

  public static TechEventsAgent provideInstance(StatsModule module,
      Provider<AnalyticsAgent> provider) {
    // The AnalyticsAgent is resolved on each call rather than at construction.
    return proxyProvideStats(module, provider.get());
  }

  public static TechEventsAgent proxyProvideStats(StatsModule instance, AnalyticsAgent analyticsAgent) {
    return Preconditions.checkNotNull(instance.provideStats(analyticsAgent), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StatsFactory create(StatsModule module, Provider<AnalyticsAgent> provider) {
    return new StatsFactory(module, provider);
  }
}
