/*
 * Builds SendNotificationsAnalyticsCommand for Dagger from two providers: one for the
 * enabled-state checker and one for the tech events agent. create() keeps them in a factory, while
 * newSendNotificationsAnalyticsCommand() builds one command directly.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class SendNotificationsAnalyticsCommandFactory implements dagger.internal.Factory<SendNotificationsAnalyticsCommand> {
  private final Provider<NotificationEnabledChecker> settingsProvider;

  private final Provider<TechEventsAgent> analyticsProvider;

  public SendNotificationsAnalyticsCommandFactory(
      Provider<NotificationEnabledChecker> settingsProvider,
      Provider<TechEventsAgent> analyticsProvider) {
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Both providers are asked again on each call, checker first, then analytics, matching the
   * command constructor's parameter order.
   */
  @Override
  public SendNotificationsAnalyticsCommand get() {
    return new SendNotificationsAnalyticsCommand(
        settingsProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Stores the providers only; neither is called until a command is built.
   */
  public static SendNotificationsAnalyticsCommandFactory create(
      Provider<NotificationEnabledChecker> settingsProvider,
      Provider<TechEventsAgent> analyticsProvider) {
    return new SendNotificationsAnalyticsCommandFactory(settingsProvider, analyticsProvider);
  }

    /**
     * Resolves both providers once and returns a fresh command with no factory instance involved.
     */
    public static SendNotificationsAnalyticsCommand newSendNotificationsAnalyticsCommand(
            Provider<NotificationEnabledChecker> settingsProvider,
            Provider<TechEventsAgent> analyticsProvider) {
    return new SendNotificationsAnalyticsCommand(
        settingsProvider.get(),
        analyticsProvider.get());
  }
}
