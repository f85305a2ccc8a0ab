/*
 * Builds UnlimitedCampaignStartMessageHandler for Dagger from six providers: context, user
 * settings, navigation intents, notification presenter, analytics and the postponement setting.
 * The handler's constructor is protected, and this factory can still call it because it sits in
 * the same package. get() resolves every provider on each call, create() returns a factory holding
 * them, and newUnlimitedCampaignStartMessageHandler() builds one handler directly.
 */
package ru.yandex.blackwolf.notifications;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class UnlimitedCampaignStartMessageHandlerFactory implements dagger.internal.Factory<UnlimitedCampaignStartMessageHandler> {
  /**
   * Held unresolved; a context is only obtained when a handler is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserSettings> settingsProvider;

  private final Provider<NavigationIntents> intentFactoryProvider;

  private final Provider<NotificationPresenter> notificationManagerProvider;

  private final Provider<AnalyticsAgent> analyticsProvider;

  private final Provider<Postponer> photounlimSettingProvider;

  public UnlimitedCampaignStartMessageHandlerFactory(Provider<Context> contextProvider,
      Provider<UserSettings> settingsProvider,
      Provider<NavigationIntents> intentFactoryProvider,
      Provider<NotificationPresenter> notificationManagerProvider,
      Provider<AnalyticsAgent> analyticsProvider,
      Provider<Postponer> photounlimSettingProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.photounlimSettingProvider = photounlimSettingProvider;
  }

  /**
   * Arguments follow the handler constructor order: context, settings, intents, presenter,
   * analytics, postponement setting. All six types differ, so any reordering fails to compile.
   */
  @Override
  public UnlimitedCampaignStartMessageHandler get() {
    return new UnlimitedCampaignStartMessageHandler(
        contextProvider.get(),
        settingsProvider.get(),
        intentFactoryProvider.get(),
        notificationManagerProvider.get(),
        analyticsProvider.get(),
        photounlimSettingProvider.get());
  }

  /**
   * Stores the providers only, so none of them needs to supply a value yet.
   */
  public static UnlimitedCampaignStartMessageHandlerFactory create(
      Provider<Context> contextProvider,
      Provider<UserSettings> settingsProvider,
      Provider<NavigationIntents> intentFactoryProvider,
      Provider<NotificationPresenter> notificationManagerProvider,
      Provider<AnalyticsAgent> analyticsProvider,
      Provider<Postponer> photounlimSettingProvider) {
    return new UnlimitedCampaignStartMessageHandlerFactory(contextProvider, settingsProvider, intentFactoryProvider, notificationManagerProvider, analyticsProvider, photounlimSettingProvider);
  }

    /**
     * Each call resolves all six providers once and returns a new handler without keeping a
     * factory.
     */
    public static UnlimitedCampaignStartMessageHandler newUnlimitedCampaignStartMessageHandler(
            Provider<Context> contextProvider,
            Provider<UserSettings> settingsProvider,
            Provider<NavigationIntents> intentFactoryProvider,
            Provider<NotificationPresenter> notificationManagerProvider,
            Provider<AnalyticsAgent> analyticsProvider,
            Provider<Postponer> photounlimSettingProvider) {
    return new UnlimitedCampaignStartMessageHandler(
        contextProvider.get(),
        settingsProvider.get(),
        intentFactoryProvider.get(),
        notificationManagerProvider.get(),
        analyticsProvider.get(),
        photounlimSettingProvider.get());
  }
}
