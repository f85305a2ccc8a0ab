/*
 * Builds a NotificationTappedCommandHandler from five Dagger providers. create() only stores the
 * providers. Each get() goes through newInstance, which calls every provider's get() once, left to
 * right, and passes the results to the handler's constructor. Nothing is cached here, so each
 * get() produces a new handler from whatever the providers return at that moment.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Keeps providers rather than resolved values, so no dependency is looked up until get() is
 * called.
 */
public final class NotificationControllerFactory implements Factory<NotificationTappedCommandHandler> {
  /**
   * The field names do not match the types they supply. This one yields a BucketAlbumsProvider,
   * the next a RequestListener, then a NotificationRefreshListener; statsTrackerProvider yields
   * the AnalyticsAgent.
   */
  private final Provider<BucketAlbumsProvider> providerRegistryProvider;
  private final Provider<RequestListener> syncServiceProvider;
  private final Provider<NotificationRefreshListener> notificationListenerProvider;
  private final Provider<NotificationPresenter> notificationPresenterProvider;
  private final Provider<AnalyticsAgent> statsTrackerProvider;

  public NotificationControllerFactory(
      Provider<BucketAlbumsProvider> providerRegistryProvider,
      Provider<RequestListener> syncServiceProvider,
      Provider<NotificationRefreshListener> notificationListenerProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<AnalyticsAgent> statsTrackerProvider) {
    this.providerRegistryProvider = providerRegistryProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.notificationListenerProvider = notificationListenerProvider;
    this.notificationPresenterProvider = notificationPresenterProvider;
    this.statsTrackerProvider = statsTrackerProvider;
  }

  @Override
  public NotificationTappedCommandHandler get() {
    // Delegates to the static newInstance, so both construction paths share one argument order.
    return newInstance(
        providerRegistryProvider,
        syncServiceProvider,
        notificationListenerProvider,
        notificationPresenterProvider,
        statsTrackerProvider);
  }

  public static NotificationTappedCommandHandler newInstance(
      Provider<BucketAlbumsProvider> providerRegistryProvider,
      Provider<RequestListener> syncServiceProvider,
      Provider<NotificationRefreshListener> notificationListenerProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<AnalyticsAgent> statsTrackerProvider) {
    // Values are passed in the handler constructor's parameter order. Each of the five types is
    // distinct, so a misordering fails to compile instead of wiring the wrong object. No null
    // check is made on what the providers return.
    return new NotificationTappedCommandHandler(
        providerRegistryProvider.get(),
        syncServiceProvider.get(),
        notificationListenerProvider.get(),
        notificationPresenterProvider.get(),
        statsTrackerProvider.get());
  }

  public static NotificationControllerFactory create(
      Provider<BucketAlbumsProvider> providerRegistryProvider,
      Provider<RequestListener> syncServiceProvider,
      Provider<NotificationRefreshListener> notificationListenerProvider,
      Provider<NotificationPresenter> notificationPresenterProvider,
      Provider<AnalyticsAgent> statsTrackerProvider) {
    // Only wraps the providers; none of them is invoked until get().
    return new NotificationControllerFactory(
        providerRegistryProvider,
        syncServiceProvider,
        notificationListenerProvider,
        notificationPresenterProvider,
        statsTrackerProvider);
  }
}
