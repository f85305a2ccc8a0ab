/*
 * Obtains a WindowManager by passing a Context from an injected Provider to
 * BadgeModule.provideWindowManager, and turns a null result into a NullPointerException. get()
 * resolves the context on every call, so caching is left to the caller.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.content.Context;
import android.view.WindowManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WindowManagerFactory implements Factory<WindowManager> {
  private final Provider<Context> contextProvider;

  public WindowManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static WindowManager provideWindowManager(Context context) {
    return Preconditions.checkNotNull(BadgeModule.provideWindowManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WindowManager provideInstance(Provider<Context> provider) {
    // The module method runs once per call, with the context the provider returns at that moment.
    return provideWindowManager(provider.get());
  }

  public static WindowManagerFactory create(Provider<Context> provider) {
    return new WindowManagerFactory(provider);
  }

  @Override
  public WindowManager get() {
    return provideInstance(contextProvider);
  }
}
