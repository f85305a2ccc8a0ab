/*
 * Builds PollingNetworkState objects for Dagger from ten providers, one for each constructor
 * argument; unlike the callback variant, no Context is needed. get() goes through newInstance,
 * which calls get() on each provider in constructor order, so each call produces a new object.
 * create wraps the constructor.
 */
package ru.yandex.blackwolf.connectivity;

import android.net.ConnectivityManager;
import android.os.Handler;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.TimestampInterceptor;

public final class PollingNetworkStateFactory implements Factory<PollingNetworkState> {
  /**
   * Providers are kept unresolved until get() runs.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<EventSink> eventPosterProvider;

  private final Provider<CommandScheduler> schedulerProvider;

  /**
   * Becomes the command queue field of NetworkState.
   */
  private final Provider<RequestListener> queueProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  /**
   * The same Handler runs the scheduled polls and refreshLater.
   */
  private final Provider<Handler> handlerProvider;

  /**
   * Feeds the grace window check and refresh throttling.
   */
  private final Provider<Clock> elapsedClockProvider;

  /**
   * Supplies the last timestamp from which the grace window is measured.
   */
  private final Provider<TimestampInterceptor> wallClockProvider;

  /**
   * Read only once, at construction, to set the grace window length.
   */
  private final Provider<DeveloperSettings> preferencesProvider;
  /**
   * Asked for a check whenever dispatchConnected runs for a logged-in user.
   */
  private final Provider<AutouploadCheckDebouncer> autoUploaderProvider;

  /**
   * Stores the providers only; no dependency is created until get() runs.
   */
  public PollingNetworkStateFactory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<CommandScheduler> schedulerProvider,
      Provider<RequestListener> queueProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<Handler> handlerProvider,
      Provider<Clock> elapsedClockProvider,
      Provider<TimestampInterceptor> wallClockProvider,
      Provider<DeveloperSettings> preferencesProvider,
      Provider<AutouploadCheckDebouncer> autoUploaderProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.eventPosterProvider = eventPosterProvider;
    this.schedulerProvider = schedulerProvider;
    this.queueProvider = queueProvider;
    this.credentialsProvider = credentialsProvider;
    this.handlerProvider = handlerProvider;
    this.elapsedClockProvider = elapsedClockProvider;
    this.wallClockProvider = wallClockProvider;
    this.preferencesProvider = preferencesProvider;
    this.autoUploaderProvider = autoUploaderProvider;
  }

  @Override
  public PollingNetworkState get() {
    // Each call makes a new object; whether dependencies are shared depends on the providers'
    // scopes.
    return newInstance(connectivityManagerProvider, eventPosterProvider, schedulerProvider, queueProvider, credentialsProvider, handlerProvider, elapsedClockProvider, wallClockProvider, preferencesProvider, autoUploaderProvider);
  }

  public static PollingNetworkState newInstance(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<CommandScheduler> schedulerProvider,
      Provider<RequestListener> queueProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<Handler> handlerProvider,
      Provider<Clock> elapsedClockProvider,
      Provider<TimestampInterceptor> wallClockProvider,
      Provider<DeveloperSettings> preferencesProvider,
      Provider<AutouploadCheckDebouncer> autoUploaderProvider) {
    // Arguments follow the PollingNetworkState constructor order, which has no context between
    // handler and elapsedClock.
    return new PollingNetworkState(
        connectivityManagerProvider.get(),
        eventPosterProvider.get(),
        schedulerProvider.get(),
        queueProvider.get(),
        credentialsProvider.get(),
        handlerProvider.get(),
        elapsedClockProvider.get(),
        wallClockProvider.get(),
        preferencesProvider.get(),
        autoUploaderProvider.get());
  }

  /**
   * Same as calling the constructor with these arguments in this order.
   */
  public static PollingNetworkStateFactory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<CommandScheduler> schedulerProvider,
      Provider<RequestListener> queueProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<Handler> handlerProvider,
      Provider<Clock> elapsedClockProvider,
      Provider<TimestampInterceptor> wallClockProvider,
      Provider<DeveloperSettings> preferencesProvider,
      Provider<AutouploadCheckDebouncer> autoUploaderProvider) {
    return new PollingNetworkStateFactory(connectivityManagerProvider, eventPosterProvider, schedulerProvider, queueProvider, credentialsProvider, handlerProvider, elapsedClockProvider, wallClockProvider, preferencesProvider, autoUploaderProvider);
  }
}
