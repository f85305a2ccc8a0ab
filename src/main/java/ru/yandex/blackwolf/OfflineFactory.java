/*
 * Supplies an OfflineProgressListener by resolving an OfflineStatusBarProgressNotificator and
 * passing it to CoreModule.bindOfflineProgress. get runs provideOffline, which resolves the
 * provider, and then proxyProvideOffline, which calls the module and rejects null. create offers
 * the same construction as the public constructor.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.offline.OfflineStatusBarProgressNotificator;

public final class OfflineFactory implements Factory<OfflineProgressListener> {
  private final CoreModule module;

  /**
   * The notificator is resolved once per get call, not at construction, so building this factory
   * does not create it.
   */
  private final Provider<OfflineStatusBarProgressNotificator> offlineSourceProvider;

  public OfflineFactory(CoreModule module,
                        Provider<OfflineStatusBarProgressNotificator> offlineSourceProvider) {
    this.module = module;
    this.offlineSourceProvider = offlineSourceProvider;
  }

  @Override
  public OfflineProgressListener get() {
    return provideOffline(module, offlineSourceProvider);
  }

  public static OfflineProgressListener provideOffline(CoreModule instance,
                                                       Provider<OfflineStatusBarProgressNotificator> offlineSourceProvider) {
    return proxyProvideOffline(instance, offlineSourceProvider.get());
  }

  public static OfflineFactory create(CoreModule module,
                                      Provider<OfflineStatusBarProgressNotificator> offlineSourceProvider) {
    return new OfflineFactory(module, offlineSourceProvider);
  }

  public static OfflineProgressListener proxyProvideOffline(CoreModule instance,
                                                            OfflineStatusBarProgressNotificator notificator) {
    // The notificator is passed on as given, and a null result from the module triggers a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.bindOfflineProgress(notificator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
