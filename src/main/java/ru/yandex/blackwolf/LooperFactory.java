/*
 * Supplies the Looper returned by CoreModule.providePlaybackLooper and fails with a
 * NullPointerException if that is null.
 */
package ru.yandex.blackwolf;

import android.os.Looper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LooperFactory implements Factory<Looper> {
  private final CoreModule module;

  public LooperFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Looper get() {
    return provideLooper(module);
  }

  public static Looper provideLooper(CoreModule instance) {
    return proxyProvideLooper(instance);
  }

  public static LooperFactory create(CoreModule module) {
    return new LooperFactory(module);
  }

  public static Looper proxyProvideLooper(CoreModule instance) {
    // No providers are involved here. Each get calls the module method again, so any reuse of one
    // Looper depends on the module.
    return Preconditions.checkNotNull(instance.providePlaybackLooper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
