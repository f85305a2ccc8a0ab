/*
 * Builds CallbackNetworkState objects for Dagger from eleven providers, one for each constructor
 * argument. get() delegates to the static newInstance, which calls get() on every provider and
 * passes the results in constructor order, so each call produces a new object. create is a static
 * shorthand for the constructor.
 */
package ru.yandex.blackwolf.connectivity;

import android.content.Context;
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

public final class CallbackNetworkStateFactory implements Factory<CallbackNetworkState> {
  /**
   * Providers are stored unresolved; nothing is obtained from them until get() runs.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<EventSink> eventPosterProvider;

  private final Provider<CommandScheduler> schedulerProvider;

  /**
   * Supplies the RequestListener that the built object uses as its command queue.
   */
  private final Provider<RequestListener> queueProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  /**
   * The built object uses this Handler for refreshLater.
   */
  private final Provider<Handler> handlerProvider;

  /**
   * The built object keeps only the application context of whatever Context this supplies.
   */
  private final Provider<Context> contextProvider;

  /**
   * Clock used for the grace window check and for refresh throttling in NetworkState.
   */
  private final Provider<Clock> elapsedClockProvider;

  /**
   * Supplies the last recorded timestamp that NetworkState compares against the clock.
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
   * Only stores the providers, so a failing provider shows up at get() rather than here.
   */
  public CallbackNetworkStateFactory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<CommandScheduler> schedulerProvider,
      Provider<RequestListener> queueProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<Handler> handlerProvider,
      Provider<Context> contextProvider,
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
    this.contextProvider = contextProvider;
    this.elapsedClockProvider = elapsedClockProvider;
    this.wallClockProvider = wallClockProvider;
    this.preferencesProvider = preferencesProvider;
    this.autoUploaderProvider = autoUploaderProvider;
  }

  @Override
  public CallbackNetworkState get() {
    // Each call yields a fresh object; whether its dependencies are shared depends on the
    // providers passed in.
    return newInstance(connectivityManagerProvider, eventPosterProvider, schedulerProvider, queueProvider, credentialsProvider, handlerProvider, contextProvider, elapsedClockProvider, wallClockProvider, preferencesProvider, autoUploaderProvider);
  }

  public static CallbackNetworkState newInstance(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<CommandScheduler> schedulerProvider,
      Provider<RequestListener> queueProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<Handler> handlerProvider,
      Provider<Context> contextProvider,
      Provider<Clock> elapsedClockProvider,
      Provider<TimestampInterceptor> wallClockProvider,
      Provider<DeveloperSettings> preferencesProvider,
      Provider<AutouploadCheckDebouncer> autoUploaderProvider) {
    // Argument order must match the CallbackNetworkState constructor, with context between handler
    // and elapsedClock.
    return new CallbackNetworkState(
        connectivityManagerProvider.get(),
        eventPosterProvider.get(),
        schedulerProvider.get(),
        queueProvider.get(),
        credentialsProvider.get(),
        handlerProvider.get(),
        contextProvider.get(),
        elapsedClockProvider.get(),
        wallClockProvider.get(),
        preferencesProvider.get(),
        autoUploaderProvider.get());
  }

  /**
   * Same as calling the constructor with the same arguments in the same order.
   */
  public static CallbackNetworkStateFactory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<EventSink> eventPosterProvider,
      Provider<CommandScheduler> schedulerProvider,
      Provider<RequestListener> queueProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<Handler> handlerProvider,
      Provider<Context> contextProvider,
      Provider<Clock> elapsedClockProvider,
      Provider<TimestampInterceptor> wallClockProvider,
      Provider<DeveloperSettings> preferencesProvider,
      Provider<AutouploadCheckDebouncer> autoUploaderProvider) {
    return new CallbackNetworkStateFactory(connectivityManagerProvider, eventPosterProvider, schedulerProvider, queueProvider, credentialsProvider, handlerProvider, contextProvider, elapsedClockProvider, wallClockProvider, preferencesProvider, autoUploaderProvider);
  }
}
