/*
 * Dagger factory that supplies the StatsRecorder returned by StatsModule.provideSettings, calling
 * the module again on each get().
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.stats.StatsRecorder;

public final class StatsRecorderFactory implements Factory<StatsRecorder> {
  private final StatsModule module;

  public StatsRecorderFactory(StatsModule module) {
    this.module = module;
  }

  @Override
  public StatsRecorder get() {
    return provide(module);
  }

  public static StatsRecorder provide(StatsModule module) {
    return provideRecorder(module);
  }

  public static StatsRecorderFactory create(StatsModule module) {
    return new StatsRecorderFactory(module);
  }

  public static StatsRecorder provideRecorder(StatsModule module) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so get() never yields null.
    return Preconditions.checkNotNull(module.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
