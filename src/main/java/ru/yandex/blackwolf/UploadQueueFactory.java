/*
 * Supplies an UploadListener from AppModule.provideUploadListener, which receives the
 * UploadNotifier provider itself and a resolved UploadNotificationToggle. So get() fetches the
 * toggle on every call but leaves the notifier to the module, which may fetch it later or not at
 * all. A null listener still throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.UploadNotificationToggle;
import ru.yandex.blackwolf.upload.UploadListener;
import ru.yandex.blackwolf.upload.UploadNotifier;

public final class UploadQueueFactory implements Factory<UploadListener> {
  private final ru.yandex.blackwolf.AppModule module;
  private final Provider<UploadNotifier> uploadProvider;
  private final Provider<UploadNotificationToggle> queueProvider;
  public UploadQueueFactory(ru.yandex.blackwolf.AppModule module, Provider<UploadNotifier> uploadProvider, Provider<UploadNotificationToggle> queueProvider) {
    this.module = module;
    this.uploadProvider = uploadProvider;
    this.queueProvider = queueProvider;
  }

  public static UploadListener provideUploadQueue(AppModule module, Provider<UploadNotifier> uploadProvider, Provider<UploadNotificationToggle> queueProvider) {
    // Only queueProvider is resolved here; uploadProvider is forwarded unresolved.
    return provideUploadQueue(module, uploadProvider, queueProvider.get());
  }

  /**
   * Even this overload takes Provider<UploadNotifier>, so a caller cannot pass in a ready
   * UploadNotifier directly.
   */
  public static UploadListener provideUploadQueue(AppModule module, Provider<UploadNotifier> uploadProvider, UploadNotificationToggle queueProvider) {
    return Preconditions.checkNotNull(module.provideUploadListener(uploadProvider, queueProvider), "Cannot return null from a non-@Nullable @Provides method");
    
  }

  public static UploadQueueFactory create(AppModule module, Provider<UploadNotifier> uploadProvider, Provider<UploadNotificationToggle> queueProvider) {
    return new UploadQueueFactory(module, uploadProvider, queueProvider);
  }

  @Override
  public UploadListener get() {
    return provideUploadQueue(module, uploadProvider, queueProvider);
  }
}
