/*
 * Supplies Notifications by resolving a FirebasePushEngine and handing it to
 * CoreModule.bindNotifications. The returned object is checked for null. get delegates through
 * provideNotifications and proxyProvideNotifications, and create builds the factory from the
 * module and the engine provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.Notifications;
import ru.yandex.blackwolf.notifications.FirebasePushEngine;

public final class NotificationsFactory implements Factory<Notifications> {
  private final CoreModule module;

  private final Provider<FirebasePushEngine> notificationSourceProvider;

  public NotificationsFactory(CoreModule module,
      Provider<FirebasePushEngine> notificationSourceProvider) {
    this.module = module;
    this.notificationSourceProvider = notificationSourceProvider;
  }

  @Override
  public Notifications get() {
    return provideNotifications(module, notificationSourceProvider);
  }

  public static Notifications provideNotifications(CoreModule instance,
      Provider<FirebasePushEngine> notificationSourceProvider) {
    // The push engine is resolved on every call, before the module is reached, so a provider
    // failure stops the chain at this point.
    return proxyProvideNotifications(instance, notificationSourceProvider.get());
  }

  public static NotificationsFactory create(CoreModule module,
      Provider<FirebasePushEngine> notificationSourceProvider) {
    return new NotificationsFactory(module, notificationSourceProvider);
  }

  public static Notifications proxyProvideNotifications(CoreModule instance,
      FirebasePushEngine pushEngine) {
    // A null from bindNotifications becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.bindNotifications(pushEngine), "Cannot return null from a non-@Nullable @Provides method");
  }
}
