/*
 * Produces a SettingsNotificationRouter from five injected dependencies: a main router, a settings
 * router, an activity tracker, navigation intents and an Android Context. The factory keeps only
 * providers, and every get or provide call resolves all five and constructs a new router, so
 * repeated calls yield distinct routers unless the caller caches them.
 */
package ru.yandex.blackwolf.routers;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class ProvideAppRouterFactory implements dagger.internal.Factory {
  /**
   * Supplies the MainRouter, which is passed as the first constructor argument.
   */
  private final Provider<MainRouter> mainAdapterProvider;
  private final Provider<SettingsRouter> settingsRouterProvider;
  private final Provider<ActivityTracker> uiProvider;
  private final Provider<NavigationIntents> navigationIntentsProvider;
  private final Provider<Context> contextProvider;

  public ProvideAppRouterFactory(Provider<MainRouter> mainAdapterProvider,
      Provider<SettingsRouter> settingsRouterProvider, Provider<ActivityTracker> uiProvider,
      Provider<NavigationIntents> navigationIntentsProvider, Provider<Context> contextProvider) {
    this.mainAdapterProvider = mainAdapterProvider;
    this.settingsRouterProvider = settingsRouterProvider;
    this.uiProvider = uiProvider;
    this.navigationIntentsProvider = navigationIntentsProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Calls get on each provider in parameter order and hands the results to the
   * SettingsNotificationRouter constructor; a provider that throws aborts construction before the
   * router exists.
   */
  public static SettingsNotificationRouter provideInstance(Provider<MainRouter> mainAdapterProvider,
      Provider<SettingsRouter> settingsRouterProvider, Provider<ActivityTracker> uiProvider,
      Provider<NavigationIntents> navigationIntentsProvider, Provider<Context> contextProvider) {
    return new SettingsNotificationRouter(mainAdapterProvider.get(), settingsRouterProvider.get(), uiProvider.get(),
        navigationIntentsProvider.get(), contextProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until provide or get runs.
   */
  public static ProvideAppRouterFactory create(Provider<MainRouter> mainAdapterProvider,
      Provider<SettingsRouter> settingsRouterProvider, Provider<ActivityTracker> uiProvider,
      Provider<NavigationIntents> navigationIntentsProvider, Provider<Context> contextProvider) {
    return new ProvideAppRouterFactory(mainAdapterProvider, settingsRouterProvider, uiProvider,
        navigationIntentsProvider, contextProvider);
  }

  public SettingsNotificationRouter provide() {
    return provideInstance(mainAdapterProvider, settingsRouterProvider, uiProvider, navigationIntentsProvider,
        contextProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
