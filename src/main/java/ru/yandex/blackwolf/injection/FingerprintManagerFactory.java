/*
 * Dagger factory for a FingerprintManager. get resolves a Context from the provider and passes it,
 * with the module, to AppModule.provideFingerprintManager. The call chain runs from get through
 * provideFingerprintManager to the proxy, which rejects a null result with an exception. Nothing
 * is cached, so each get repeats the module call.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import javax.inject.Provider;

public final class FingerprintManagerFactory implements dagger.internal.Factory {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public FingerprintManagerFactory(
      AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public FingerprintManager get() {
    return provideFingerprintManager(component, contextProvider);
  }

  public static FingerprintManagerFactory create(
      AppModule component, Provider<Context> contextProvider) {
    return new FingerprintManagerFactory(component, contextProvider);
  }

  public static FingerprintManager provideFingerprintManager(
      AppModule instance, Provider<Context> contextProvider) {
    // The Context is fetched here on every call rather than at construction, so the provider is
    // not consulted until the first get.
    return proxyProvideFingerprintManager(instance, contextProvider.get());
  }

  public static FingerprintManager proxyProvideFingerprintManager(
      AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideFingerprintManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
