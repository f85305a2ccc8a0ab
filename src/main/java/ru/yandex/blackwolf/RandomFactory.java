/*
 * Supplies the Random returned by CoreModule.provideRandom and rejects null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

public final class RandomFactory implements Factory<Random> {
  private final CoreModule module;

  public RandomFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Random get() {
    return provideRandom(module);
  }

  public static Random provideRandom(CoreModule instance) {
    return proxyProvideRandom(instance);
  }

  public static RandomFactory create(CoreModule module) {
    return new RandomFactory(module);
  }

  public static Random proxyProvideRandom(CoreModule instance) {
    // Every get call reaches provideRandom anew, so whether callers share one Random depends on
    // the module, not on this factory.
    return Preconditions.checkNotNull(instance.provideRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
