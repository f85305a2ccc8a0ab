/*
 * Dagger Factory that supplies a NotificationRefreshListener by passing a
 * SettingsNotificationRouter from its Provider to AppModule.provideNotificationRefreshListener,
 * which returns the router itself. The chain runs get, provideInstance, the proxy method and then
 * the module method; a null result stops at Dagger's checkNotNull as a NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.NotificationRefreshListener;
import ru.yandex.blackwolf.routers.SettingsNotificationRouter;

public final class NotificationFactory implements Factory<NotificationRefreshListener> {
  private final AppModule module;

  private final Provider<SettingsNotificationRouter> provider;

  public NotificationFactory(AppModule module,
      Provider<SettingsNotificationRouter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public NotificationRefreshListener get() {
    return provideInstance(module, provider);
  }

  public static NotificationRefreshListener provideInstance(AppModule module,
      Provider<SettingsNotificationRouter> provider) {
    // The router is fetched here at call time, not in the constructor, so building the factory
    // does not build a router.
    return proxyProvideNotificationRefreshListener(module, provider.get());
  }

  public static NotificationRefreshListener proxyProvideNotificationRefreshListener(AppModule instance,
      SettingsNotificationRouter router) {
    return Preconditions.checkNotNull(instance.provideNotificationRefreshListener(router), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationFactory create(AppModule module,
      Provider<SettingsNotificationRouter> provider) {
    return new NotificationFactory(module, provider);
  }
}
