/*
 * Builds RecreateNotificationChannelsCommand from four providers: resources, NotificationManager,
 * the preference-based notification checker and Credentials2. create only stores the providers.
 * get delegates to newInstance, which pulls one value from each provider and passes them to the
 * command's constructor in the same order.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.app.NotificationManager;
import android.content.res.Resources;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.notifications.SharedPreferencesNotificationChecker;

/**
 * Holds only providers, never built values, so a factory can live longer than any single command
 * it produces.
 */
public final class RecreateNotificationChannelsCommandFactory implements dagger.internal.Factory {
  private final Provider<Resources> resourcesProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<SharedPreferencesNotificationChecker> notificationCheckerProvider;

  private final Provider<Credentials2> credentialsProvider;

  public RecreateNotificationChannelsCommandFactory(Provider<Resources> resourcesProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<SharedPreferencesNotificationChecker> notificationCheckerProvider,
      Provider<Credentials2> credentialsProvider) {
    this.resourcesProvider = resourcesProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationCheckerProvider = notificationCheckerProvider;
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * Each call asks all four providers again and constructs a separate command. The argument order
   * must match the command constructor: resources, manager, checker, credentials.
   */
  public static RecreateNotificationChannelsCommand newInstance(
      Provider<Resources> resourcesProvider, Provider<NotificationManager> notificationManagerProvider,
      Provider<SharedPreferencesNotificationChecker> notificationCheckerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new RecreateNotificationChannelsCommand(
        resourcesProvider.get(), notificationManagerProvider.get(), notificationCheckerProvider.get(), credentialsProvider.get());
  }

  /**
   * Only wraps the providers; none of them is called until get or newInstance runs.
   */
  public static RecreateNotificationChannelsCommandFactory create(
      Provider<Resources> resourcesProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<SharedPreferencesNotificationChecker> notificationCheckerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new RecreateNotificationChannelsCommandFactory(
        resourcesProvider,
        notificationManagerProvider,
        notificationCheckerProvider,
        credentialsProvider);
  }

  /**
   * Produces a new command on every call, with dependencies taken from the providers at that
   * moment.
   */
  @Override
  public RecreateNotificationChannelsCommand get() {
    return newInstance(resourcesProvider, notificationManagerProvider, notificationCheckerProvider, credentialsProvider);
  }
}
