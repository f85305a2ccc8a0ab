/*
 * Builds DeleteNotificationChannelsCommand from providers of NotificationManager and Credentials2.
 * create only stores the providers. get calls newInstance, which asks each provider for a value
 * and constructs a new command. The command captures the account name at that point, so the time
 * get is called decides which account's channels are deleted.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.app.NotificationManager;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;

public final class DeleteNotificationChannelsCommandFactory implements dagger.internal.Factory {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Credentials2> credentialsProvider;

  public DeleteNotificationChannelsCommandFactory(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * Each call gets fresh values from both providers and builds a separate command.
   */
  public static DeleteNotificationChannelsCommand newInstance(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new DeleteNotificationChannelsCommand(notificationManagerProvider.get(), credentialsProvider.get());
  }

  public static DeleteNotificationChannelsCommandFactory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new DeleteNotificationChannelsCommandFactory(
        notificationManagerProvider, credentialsProvider);
  }

  /**
   * Returns a new command each time, bound to the account name current at this call.
   */
  @Override
  public DeleteNotificationChannelsCommand get() {
    return newInstance(notificationManagerProvider, credentialsProvider);
  }
}
