/*
 * Hands out the rx Scheduler that the module builds, through get, provideRxScheduler and
 * proxyProvideRxScheduler, with a null check at the end.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

/**
 * Supplies the Scheduler that CoreModule.provideNetworkScheduler returns; the factory takes no other
 * inputs.
 */
public final class RxSchedulerFactory implements Factory<Scheduler> {
  private final CoreModule module;

  public RxSchedulerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideRxScheduler(module);
  }

  public static Scheduler provideRxScheduler(CoreModule instance) {
    return proxyProvideRxScheduler(instance);
  }

  public static RxSchedulerFactory create(CoreModule module) {
    return new RxSchedulerFactory(module);
  }

  public static Scheduler proxyProvideRxScheduler(CoreModule instance) {
    // Every get call asks the module again, so whether one Scheduler is shared is up to
    // provideNetworkScheduler. A null result raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNetworkScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
