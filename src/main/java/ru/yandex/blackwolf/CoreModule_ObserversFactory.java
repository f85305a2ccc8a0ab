/*
 * Produces the set of OnCompleteCallback by calling CoreModule.provideObservers through static
 * forwarding methods. That method builds a new HashSet on each call, so every get() returns a
 * distinct, empty set.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import ru.yandex.blackwolf.callbacks.OnCompleteCallback;

/**
 * The constructor sets the module field, and get() passes it to provideObservers.
 */
public final class CoreModule_ObserversFactory implements Factory<Set<OnCompleteCallback>> {
  private CoreModule module;

  public CoreModule_ObserversFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Set<OnCompleteCallback> get() {
    return provideInstance(module);
  }

  public static Set<OnCompleteCallback> provideInstance(CoreModule module) {
    return provideObservers(module);
  }

  /**
   * Proxies {@link CoreModule#provideObservers()}.
   */
  public static Set<OnCompleteCallback> provideObservers(CoreModule instance) {
    // checkNotNull turns a null result into a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideObservers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
