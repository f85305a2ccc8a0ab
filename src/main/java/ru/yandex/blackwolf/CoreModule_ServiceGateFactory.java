/*
 * Supplies the JobConstraintChecker by calling CoreModule.provideServiceGate, which reads the
 * application's user component and returns its service component. No provider is involved and
 * nothing is cached, so each get() repeats that lookup.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.service.CommandJobInfoFactory.JobConstraintChecker;

public final class CoreModule_ServiceGateFactory implements Factory<JobConstraintChecker> {
  private final CoreModule module;

  public CoreModule_ServiceGateFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public JobConstraintChecker get() {
    return provideInstance(module);
  }

  public static JobConstraintChecker provideInstance(CoreModule module) {
    return provideServiceGate(module);
  }

  public static CoreModule_ServiceGateFactory create(CoreModule module) {
    return new CoreModule_ServiceGateFactory(module);
  }

  /** Proxies {@link CoreModule#provideServiceGate()}. */
  public static JobConstraintChecker provideServiceGate(CoreModule instance) {
    // A null from the user component becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.provideServiceGate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
