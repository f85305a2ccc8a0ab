/*
 * Dagger factory whose only input is the module. Each get calls AppModule.provideContext again
 * through provideContext and the proxy. A null Context fails the non-null check with the fixed
 * message rather than being returned.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory {
  private final AppModule component;

  public ContextFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public Context get() {
    return provideContext(component);
  }

  public static ContextFactory create(AppModule component) {
    return new ContextFactory(component);
  }

  public static Context provideContext(AppModule instance) {
    return proxyProvideContext(instance);
  }

  public static Context proxyProvideContext(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
