/*
 * Creates a new PushAnalyticsHelper around an AnalyticsAgent taken from its provider on every
 * request. The static create only wraps the provider. get, createHelper and newInstance each build
 * a separate helper per call, so any sharing has to come from scoping elsewhere.
 */
package ru.yandex.blackwolf.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class NotificationStatsFactory implements Factory<PushAnalyticsHelper> {

  private final Provider<AnalyticsAgent> analyticsAgentProvider;

  public NotificationStatsFactory(Provider<AnalyticsAgent> analyticsAgentProvider) {
    this.analyticsAgentProvider = analyticsAgentProvider;
  }

  public static PushAnalyticsHelper newInstance(Provider<AnalyticsAgent> analyticsAgentProvider) {
    return new PushAnalyticsHelper(analyticsAgentProvider.get());
  }

  public static NotificationStatsFactory create(
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    return new NotificationStatsFactory(analyticsAgentProvider);
  }

  public PushAnalyticsHelper createHelper() {
    return newInstance(analyticsAgentProvider);
  }

  @Override
  public PushAnalyticsHelper get() {
    return newInstance(analyticsAgentProvider);
  }
}
