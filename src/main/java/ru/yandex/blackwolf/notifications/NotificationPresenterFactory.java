/*
 * Creates NotificationPresenter instances from eight Dagger providers. create() only stores the
 * providers. Each get() goes through newInstance, which calls every provider's get() once, left to
 * right, and hands the results to the presenter's injected constructor. Nothing is cached here, so
 * each get() builds a new presenter from whatever the providers return at that time.
 */
package ru.yandex.blackwolf.notifications;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Diagnostics;

/**
 * Each field keeps a provider, not the dependency itself, so resolution waits until get().
 */
public final class NotificationPresenterFactory implements Factory<NotificationPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<NotificationManager> notificationManagerProvider;
  private final Provider<DeveloperSettings> devSettingsProvider;
  private final Provider<NotificationBuilderFactory> notificationBuilderProvider;
  private final Provider<PinCodeHelper> pinManagerProvider;
  private final Provider<Diagnostics> errorReporterProvider;
  private final Provider<CredentialsManager> credentialsManagerProvider;
  private final Provider<AnalyticsAgent> statsTrackerProvider;

  public NotificationPresenterFactory(
          Provider<Context> contextProvider,
          Provider<NotificationManager> notificationManagerProvider,
          Provider<DeveloperSettings> devSettingsProvider,
          Provider<NotificationBuilderFactory> notificationBuilderProvider,
          Provider<PinCodeHelper> pinManagerProvider,
          Provider<Diagnostics> errorReporterProvider,
          Provider<CredentialsManager> credentialsManagerProvider,
          Provider<AnalyticsAgent> statsTrackerProvider) {
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.devSettingsProvider = devSettingsProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
    this.pinManagerProvider = pinManagerProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.credentialsManagerProvider = credentialsManagerProvider;
    this.statsTrackerProvider = statsTrackerProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Delegates to the static newInstance, so the instance and static paths share one argument
    // order.
    return newInstance(
        contextProvider,
        notificationManagerProvider,
        devSettingsProvider,
        notificationBuilderProvider,
        pinManagerProvider,
        errorReporterProvider,
        credentialsManagerProvider,
        statsTrackerProvider);
  }

  /**
   * Usable without a factory instance by any code that already holds the eight providers.
   */
  public static NotificationPresenter newInstance(
          Provider<Context> contextProvider,
          Provider<NotificationManager> notificationManagerProvider,
          Provider<DeveloperSettings> devSettingsProvider,
          Provider<NotificationBuilderFactory> notificationBuilderProvider,
          Provider<PinCodeHelper> pinManagerProvider,
          Provider<Diagnostics> errorReporterProvider,
          Provider<CredentialsManager> credentialsManagerProvider,
          Provider<AnalyticsAgent> statsTrackerProvider) {
    // Values are passed in the presenter constructor's parameter order, with DeveloperSettings
    // third and the builder factory fourth. All eight types are distinct, so a misordering fails
    // to compile instead of wiring the wrong object.
    return new NotificationPresenter(
        contextProvider.get(),
        notificationManagerProvider.get(),
        devSettingsProvider.get(),
        notificationBuilderProvider.get(),
        pinManagerProvider.get(),
        errorReporterProvider.get(),
        credentialsManagerProvider.get(),
        statsTrackerProvider.get());
  }

  public static NotificationPresenterFactory create(
      Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DeveloperSettings> devSettingsProvider,
      Provider<NotificationBuilderFactory> notificationBuilderProvider,
      Provider<PinCodeHelper> pinManagerProvider,
      Provider<Diagnostics> errorReporterProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<AnalyticsAgent> statsTrackerProvider) {
    // Only wraps the providers; none is invoked until get().
    return new NotificationPresenterFactory(
        contextProvider, notificationManagerProvider, devSettingsProvider,
        notificationBuilderProvider, pinManagerProvider, errorReporterProvider,
        credentialsManagerProvider, statsTrackerProvider);
  }
}
