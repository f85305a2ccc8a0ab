/*
 * Builds an AntiBlockState by taking a context, developer settings, a connectivity manager and an
 * analytics agent from providers and passing them to NetworkModule.provideAntiblockResolver. Both
 * get and the static create read all four providers on every call and return a new state object.
 * In AUTO mode each call therefore also gets its own ten-minute network check cache instead of
 * sharing one. createFactory only stores the providers.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ConnectivityStateFactory implements Factory<IntegerQualifier.AntiBlockState> {
  private final Provider<Context> contextProvider;

  private final Provider<DeveloperSettings> settingsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<AnalyticsAgent> statsProvider;

  public ConnectivityStateFactory(
      Provider<Context> contextProvider,
      Provider<DeveloperSettings> settingsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<AnalyticsAgent> statsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.statsProvider = statsProvider;
  }

  @Override
  public IntegerQualifier.AntiBlockState get() {
    // The values are passed in the order provideConnectivityState expects: context, settings,
    // connectivity manager, analytics agent.
    return provideConnectivityState(
        contextProvider.get(),
        settingsProvider.get(),
        connectivityManagerProvider.get(),
        statsProvider.get());
  }

  public static IntegerQualifier.AntiBlockState provideConnectivityState(
      Context context,
      DeveloperSettings settings,
      ConnectivityManager connectivityManager,
      AnalyticsAgent statsSender) {
    // A null result throws NullPointerException with this message. An antiblock mode other than
    // AUTO, ON or OFF makes the module throw IllegalArgumentException before this check runs.
    return Preconditions.checkNotNull(
        NetworkModule.provideAntiblockResolver(
            context, settings, connectivityManager, statsSender),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IntegerQualifier.AntiBlockState create(
      Provider<Context> contextProvider,
      Provider<DeveloperSettings> settingsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<AnalyticsAgent> statsProvider) {
    return provideConnectivityState(
        contextProvider.get(),
        settingsProvider.get(),
        connectivityManagerProvider.get(),
        statsProvider.get());
  }

  public static ConnectivityStateFactory createFactory(
      Provider<Context> contextProvider,
      Provider<DeveloperSettings> settingsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<AnalyticsAgent> statsProvider) {
    return new ConnectivityStateFactory(
        contextProvider, settingsProvider, connectivityManagerProvider, statsProvider);
  }
}
