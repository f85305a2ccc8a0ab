/*
 * Builds OfflineStatusBarProgressNotificator from providers of context, DiskDatabase,
 * NotificationPresenter, NavigationIntents and AnalyticsAgent. create only stores the providers.
 * get delegates to newInstance, which pulls one value from each provider in constructor order and
 * returns a new notificator.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * The class is named for sync state, but every build method here returns
 * OfflineStatusBarProgressNotificator.
 */
public final class SyncStateFactory implements dagger.internal.Factory {
  private final Provider<Context> contextProvider;

  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<NotificationPresenter> notificationPresenterProvider;

  private final Provider<NavigationIntents> navigationIntentsProvider;

  private final Provider<AnalyticsAgent> analyticsAgentProvider;

  /**
   * Only stores the five providers; none is called until an instance is built.
   */
  public SyncStateFactory(Provider<Context> contextProvider,
      Provider<DiskDatabase> databaseProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<NavigationIntents> navigationIntentsProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.notificationPresenterProvider = notificationPresenterProvider;
    this.navigationIntentsProvider = navigationIntentsProvider;
    this.analyticsAgentProvider = analyticsAgentProvider;
  }

  /**
   * Each call asks all five providers again and constructs a separate notificator. The argument
   * order must match the notificator's constructor: context, database, presenter, intents,
   * analytics.
   */
  public static OfflineStatusBarProgressNotificator newInstance(Provider<Context> contextProvider,
      Provider<DiskDatabase> databaseProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<NavigationIntents> navigationIntentsProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    return new OfflineStatusBarProgressNotificator(
        contextProvider.get(),
        databaseProvider.get(),
        notificationPresenterProvider.get(),
        navigationIntentsProvider.get(),
        analyticsAgentProvider.get());
  }

  /**
   * Wraps the providers without resolving them, so building the factory has no side effects.
   */
  public static SyncStateFactory create(Provider<Context> contextProvider,
      Provider<DiskDatabase> databaseProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<NavigationIntents> navigationIntentsProvider,
      Provider<AnalyticsAgent> analyticsAgentProvider) {
    return new SyncStateFactory(
        contextProvider,
        databaseProvider,
        notificationPresenterProvider,
        navigationIntentsProvider,
        analyticsAgentProvider);
  }

  /**
   * Returns a new notificator on every call; nothing is cached, so two calls never share an
   * instance.
   */
  @Override
  public OfflineStatusBarProgressNotificator get() {
    return newInstance(
        contextProvider,
        databaseProvider,
        notificationPresenterProvider,
        navigationIntentsProvider,
        analyticsAgentProvider);
  }
}
