/*
 * Builds PeriodicJobHandler for dependency injection from six providers, one per constructor
 * argument. create wraps the providers. get delegates to newInstance, which resolves each provider
 * and passes the values to the handler constructor in its exact parameter order. Nothing is
 * cached, so each get yields a new handler. The parameter order here must match the constructor's
 * order when either side changes.
 */
package ru.yandex.blackwolf.monitoring;

import javax.inject.Provider;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PeriodicJobHandlerFactory implements dagger.internal.Factory {
  private final Provider<RequestListener> commandDispatcherProvider;

  private final Provider<CommandScheduler> requestSchedulerProvider;

  private final Provider<UserSettings> settingsProvider;

  private final Provider<AutouploadDecider> autouploadCheckerProvider;

  private final Provider<DeveloperSettings> connectivityProvider;

  private final Provider<AnalyticsAgent> statsReporterProvider;

  public PeriodicJobHandlerFactory(Provider<RequestListener> commandDispatcherProvider,
      Provider<CommandScheduler> requestSchedulerProvider, Provider<UserSettings> settingsProvider,
      Provider<AutouploadDecider> autouploadCheckerProvider,
      Provider<DeveloperSettings> connectivityProvider,
      Provider<AnalyticsAgent> statsReporterProvider) {
    this.commandDispatcherProvider = commandDispatcherProvider;
    this.requestSchedulerProvider = requestSchedulerProvider;
    this.settingsProvider = settingsProvider;
    this.autouploadCheckerProvider = autouploadCheckerProvider;
    this.connectivityProvider = connectivityProvider;
    this.statsReporterProvider = statsReporterProvider;
  }

  @Override
  public PeriodicJobHandler get() {
    // Delegates to the static builder so the instance path and the static path construct handlers
    // the same way.
    return newInstance(commandDispatcherProvider, requestSchedulerProvider, settingsProvider, autouploadCheckerProvider, connectivityProvider, statsReporterProvider);
  }

  public static PeriodicJobHandler newInstance(Provider<RequestListener> commandDispatcherProvider,
      Provider<CommandScheduler> requestSchedulerProvider, Provider<UserSettings> settingsProvider,
      Provider<AutouploadDecider> autouploadCheckerProvider,
      Provider<DeveloperSettings> connectivityProvider,
      Provider<AnalyticsAgent> statsReporterProvider) {
    // Each provider is called once per build, left to right. An exception from any provider
    // propagates and no handler is returned.
    return new PeriodicJobHandler(commandDispatcherProvider.get(), requestSchedulerProvider.get(), settingsProvider.get(), autouploadCheckerProvider.get(), connectivityProvider.get(), statsReporterProvider.get());
  }

  /**
   * Static entry point: stores the providers without resolving any, so dependency lookup is
   * deferred until get.
   */
  public static PeriodicJobHandlerFactory create(
      Provider<RequestListener> commandDispatcherProvider,
      Provider<CommandScheduler> requestSchedulerProvider, Provider<UserSettings> settingsProvider,
      Provider<AutouploadDecider> autouploadCheckerProvider,
      Provider<DeveloperSettings> connectivityProvider,
      Provider<AnalyticsAgent> statsReporterProvider) {
    return new PeriodicJobHandlerFactory(commandDispatcherProvider, requestSchedulerProvider, settingsProvider, autouploadCheckerProvider, connectivityProvider, statsReporterProvider);
  }
}
