package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Calls AppModule#provideFingerprintManager for the application component, which lives in another package.
 */
public final class AppModule_ProvideFingerprintManagerFactory implements Factory<FingerprintManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideFingerprintManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FingerprintManager get() {
    return provideFingerprintManager(module, contextProvider.get());
  }

  public static AppModule_ProvideFingerprintManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideFingerprintManagerFactory(module, contextProvider);
  }

  public static FingerprintManager provideFingerprintManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFingerprintManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
