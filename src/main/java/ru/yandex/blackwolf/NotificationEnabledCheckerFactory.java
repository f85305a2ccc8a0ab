/*
 * Supplies a NotificationEnabledChecker by giving AppModule.provideNotificationEnabledChecker two
 * dependencies: a SharedPreferencesNotificationChecker and a ChannelEnabledChecker. get() passes
 * both stored providers to the Provider overload of provideNotification, which resolves each and
 * calls the value overload. There the module builds the result and a null becomes
 * NullPointerException. Both providers are resolved on every get(), whatever the module then does
 * with them.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.SharedPreferencesNotificationChecker;
import ru.yandex.blackwolf.notifications.oreo.ChannelEnabledChecker;

public final class NotificationEnabledCheckerFactory implements Factory<NotificationEnabledChecker> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<SharedPreferencesNotificationChecker> notificationsProvider;
  private final Provider<ChannelEnabledChecker> channelProvider;
  public NotificationEnabledCheckerFactory(ru.yandex.blackwolf.AppModule module, Provider<SharedPreferencesNotificationChecker> notificationsProvider, Provider<ChannelEnabledChecker> channelProvider) {
    this.module = module;
    this.notificationsProvider = notificationsProvider;
    this.channelProvider = channelProvider;
  }

  public static NotificationEnabledChecker provideNotification(AppModule module, Provider<SharedPreferencesNotificationChecker> notificationsProvider, Provider<ChannelEnabledChecker> channelProvider) {
    // Java evaluates arguments left to right, so notificationsProvider is resolved before
    // channelProvider; if the first get() throws, the second is never called.
    return provideNotification(module, notificationsProvider.get(), channelProvider.get());
  }

  /**
   * Argument order matters: the SharedPreferences checker goes first and the channel checker
   * second, matching the module method's parameters.
   */
  public static NotificationEnabledChecker provideNotification(AppModule module, SharedPreferencesNotificationChecker notificationsProvider, ChannelEnabledChecker channelProvider) {
    return Preconditions.checkNotNull(module.provideNotificationEnabledChecker(notificationsProvider, channelProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static NotificationEnabledCheckerFactory create(AppModule module, Provider<SharedPreferencesNotificationChecker> notificationsProvider, Provider<ChannelEnabledChecker> channelProvider) {
    return new NotificationEnabledCheckerFactory(module, notificationsProvider, channelProvider);
  }

  @Override
  public NotificationEnabledChecker get() {
    return provideNotification(module, notificationsProvider, channelProvider);
  }
}
