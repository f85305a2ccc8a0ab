/*
 * Dagger factory for NewInviteNotification that stores one Provider for each of its six
 * constructor arguments. get() delegates to createNotification, which calls newInstance.
 * newInstance resolves every provider at that moment and constructs a fresh subscriber. Because
 * the providers themselves are stored, repeated get() calls never share an instance through this
 * class.
 */
package ru.yandex.blackwolf.invites;

import android.content.res.Resources;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class NewInviteNotification_Factory implements dagger.internal.Factory<NewInviteNotification> {
  private final Provider<ActivityTracker> navigatorProvider;

  private final Provider<NotificationPresenter> notifierProvider;

  private final Provider<AnalyticsAgent> statsProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<NavigationIntents> settingsProvider;

  public NewInviteNotification_Factory(Provider<ActivityTracker> navigatorProvider,
      Provider<NotificationPresenter> notifierProvider, Provider<AnalyticsAgent> statsProvider,
      Provider<Resources> resourcesProvider, Provider<RequestListener> commandServiceProvider,
      Provider<NavigationIntents> settingsProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notifierProvider = notifierProvider;
    this.statsProvider = statsProvider;
    this.resourcesProvider = resourcesProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Resolves providers in constructor order: activity tracker, notification presenter, analytics
   * agent, resources, command service, navigation intents.
   */
  public static NewInviteNotification newInstance(Provider<ActivityTracker> navigatorProvider,
      Provider<NotificationPresenter> notifierProvider, Provider<AnalyticsAgent> statsProvider,
      Provider<Resources> resourcesProvider, Provider<RequestListener> commandServiceProvider,
      Provider<NavigationIntents> settingsProvider) {
    return new NewInviteNotification(navigatorProvider.get(), notifierProvider.get(),
        statsProvider.get(), resourcesProvider.get(), commandServiceProvider.get(),
        settingsProvider.get());
  }

  /**
   * Static equivalent of the constructor, keeping the providers unresolved.
   */
  public static NewInviteNotification_Factory create(
      Provider<ActivityTracker> navigatorProvider,
      Provider<NotificationPresenter> notifierProvider, Provider<AnalyticsAgent> statsProvider,
      Provider<Resources> resourcesProvider, Provider<RequestListener> commandServiceProvider,
      Provider<NavigationIntents> settingsProvider) {
    return new NewInviteNotification_Factory(navigatorProvider, notifierProvider, statsProvider,
        resourcesProvider, commandServiceProvider, settingsProvider);
  }

  public NewInviteNotification createNotification() {
    return newInstance(navigatorProvider, notifierProvider, statsProvider, resourcesProvider, commandServiceProvider, settingsProvider);
  }

  @Override public NewInviteNotification get() {
    return createNotification();
  }
}
