/*
 * Dagger factory that supplies the Diagnostics returned by StatsModule.provideClock, calling the
 * module on each get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.util.Diagnostics;

public final class UtilFactory implements Factory<Diagnostics> {
  private final StatsModule module;

  public UtilFactory(StatsModule module) {
    this.module = module;
  }

  @Override
  public Diagnostics get() {
    return provide(module);
  }

  public static Diagnostics provide(StatsModule module) {
    return provideUtil(module);
  }

  public static UtilFactory create(StatsModule module) {
    return new UtilFactory(module);
  }

  public static Diagnostics provideUtil(StatsModule module) {
    // A null from the module throws a NullPointerException with this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(module.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
