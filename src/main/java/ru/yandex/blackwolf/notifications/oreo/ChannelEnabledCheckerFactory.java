/*
 * Builds ChannelEnabledChecker from a NotificationManager provider and a Credentials2 provider.
 * create wraps the providers without calling them. get delegates to newInstance, which pulls one
 * value from each provider and passes both to the checker's constructor.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.app.NotificationManager;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;

public final class ChannelEnabledCheckerFactory implements dagger.internal.Factory {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Credentials2> credentialsProvider;

  public ChannelEnabledCheckerFactory(Provider<NotificationManager> notificationManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * Each call asks both providers again and returns a new checker. The checker itself keeps the
   * Credentials2 object and reads the account name from it on every check.
   */
  public static ChannelEnabledChecker newInstance(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new ChannelEnabledChecker(notificationManagerProvider.get(), credentialsProvider.get());
  }

  public static ChannelEnabledCheckerFactory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new ChannelEnabledCheckerFactory(notificationManagerProvider, credentialsProvider);
  }

  /**
   * Produces a new ChannelEnabledChecker on every call; no instance is reused here.
   */
  @Override
  public ChannelEnabledChecker get() {
    return newInstance(notificationManagerProvider, credentialsProvider);
  }
}
