/*
 * Dagger factory for a KeyguardManager. get reads a Context from the provider and asks
 * AppModule.provideKeyguardManager for the manager. The same lookup is also reachable statically,
 * with a provider or with a Context. A null manager throws a NullPointerException carrying the
 * fixed message instead of reaching the injection site.
 */
package ru.yandex.blackwolf.injection;

import android.app.KeyguardManager;
import android.content.Context;

import javax.inject.Provider;

public final class KeyguardManagerFactory implements dagger.internal.Factory {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  public KeyguardManagerFactory(AppModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyguardManager get() {
    return provideKeyguardManager(component, contextProvider);
  }

  public static KeyguardManagerFactory create(
      AppModule component, Provider<Context> contextProvider) {
    return new KeyguardManagerFactory(component, contextProvider);
  }

  public static KeyguardManager provideKeyguardManager(
      AppModule instance, Provider<Context> contextProvider) {
    // No caching happens here; each get fetches a Context and calls the module again.
    return proxyProvideKeyguardManager(instance, contextProvider.get());
  }

  public static KeyguardManager proxyProvideKeyguardManager(
      AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideKeyguardManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
