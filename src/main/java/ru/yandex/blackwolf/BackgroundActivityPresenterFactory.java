/*
 * Dagger factory that builds a BackgroundActivityPresenter from nine dependency providers. The
 * providers are only stored at construction; nothing is resolved until get(), which passes them to
 * the static provide, where each provider is asked for its value and the results go to the
 * presenter constructor in a fixed order. Every get() therefore creates a fresh presenter, and
 * whether its dependencies are shared depends on what each provider returns.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import dagger.internal.Factory;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.trash.TrashRepository;

public final class BackgroundActivityPresenterFactory implements Factory<BackgroundActivityPresenter> {
  /**
   * Providers are kept unresolved so that each dependency is looked up per presenter built, not
   * once at factory construction.
   */
  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<OperationsDatabase> database;

  private final javax.inject.Provider<TrashRepository> trashManager;

  private final javax.inject.Provider<CommandScheduler> serviceManager;

  private final javax.inject.Provider<NotificationPresenter> notifications;

  private final javax.inject.Provider<NotificationBuilderFactory> notificationsLayout;

  private final javax.inject.Provider<NavigationIntents> presenterState;

  private final javax.inject.Provider<EventRegistrar> eventBus;

  private final javax.inject.Provider<AnalyticsAgent> stats;

  /**
   * Takes the providers in the same order as the presenter constructor's parameters; create passes
   * them through unchanged.
   */
  public BackgroundActivityPresenterFactory(javax.inject.Provider<Context> context,
      javax.inject.Provider<OperationsDatabase> database,
      javax.inject.Provider<TrashRepository> trashManager,
      javax.inject.Provider<CommandScheduler> serviceManager,
      javax.inject.Provider<NotificationPresenter> notifications,
      javax.inject.Provider<NotificationBuilderFactory> notificationsLayout,
      javax.inject.Provider<NavigationIntents> presenterState,
      javax.inject.Provider<EventRegistrar> eventBus,
      javax.inject.Provider<AnalyticsAgent> stats) {
    this.context = context;
    this.database = database;
    this.trashManager = trashManager;
    this.serviceManager = serviceManager;
    this.notifications = notifications;
    this.notificationsLayout = notificationsLayout;
    this.presenterState = presenterState;
    this.eventBus = eventBus;
    this.stats = stats;
  }

  @Override
  public BackgroundActivityPresenter get() {
    // No caching: each call yields a new BackgroundActivityPresenter instance.
    return provide(context, database, trashManager, serviceManager, notifications, notificationsLayout, presenterState, eventBus, stats);
  }

  /**
   * Static so callers holding the providers can build a presenter without a factory instance.
   */
  public static BackgroundActivityPresenter provide(javax.inject.Provider<Context> context,
      javax.inject.Provider<OperationsDatabase> database,
      javax.inject.Provider<TrashRepository> trashManager,
      javax.inject.Provider<CommandScheduler> serviceManager,
      javax.inject.Provider<NotificationPresenter> notifications,
      javax.inject.Provider<NotificationBuilderFactory> notificationsLayout,
      javax.inject.Provider<NavigationIntents> presenterState,
      javax.inject.Provider<EventRegistrar> eventBus,
      javax.inject.Provider<AnalyticsAgent> stats) {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order from context to stats; an exception from any get() aborts construction before later
    // providers are touched.
    return new BackgroundActivityPresenter(context.get(), database.get(), trashManager.get(), serviceManager.get(), notifications.get(), notificationsLayout.get(), presenterState.get(), eventBus.get(), stats.get());
  }

  /**
   * Static creation helper equivalent to the constructor, returning a factory bound to these
   * providers.
   */
  public static BackgroundActivityPresenterFactory create(
      javax.inject.Provider<Context> context,
      javax.inject.Provider<OperationsDatabase> database,
      javax.inject.Provider<TrashRepository> trashManager,
      javax.inject.Provider<CommandScheduler> serviceManager,
      javax.inject.Provider<NotificationPresenter> notifications,
      javax.inject.Provider<NotificationBuilderFactory> notificationsLayout,
      javax.inject.Provider<NavigationIntents> presenterState,
      javax.inject.Provider<EventRegistrar> eventBus,
      javax.inject.Provider<AnalyticsAgent> stats) {
    return new BackgroundActivityPresenterFactory(context, database, trashManager, serviceManager, notifications, notificationsLayout, presenterState, eventBus, stats);
  }
}
