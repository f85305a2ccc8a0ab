/*
 * Dagger Factory that supplies the set of ApplicationStartedListener objects by asking an
 * AppModule for it. get() goes through provideInstance to proxyCreateActionSet, which throws a
 * NullPointerException from Dagger's checkNotNull if the module returns null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;

public final class ActionSetFactory implements Factory<Set<ApplicationStartedListener>> {
  private final AppModule module;

  public ActionSetFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Set<ApplicationStartedListener> get() {
    return provideInstance(module);
  }

  public static Set<ApplicationStartedListener> provideInstance(AppModule module) {
    return proxyCreateActionSet(module);
  }

  public static ActionSetFactory create(AppModule module) {
    return new ActionSetFactory(module);
  }

  /**
   * Each call asks the module again, so every caller gets the new empty HashSet that
   * createActionSet builds on that call.
   */
  public static Set<ApplicationStartedListener> proxyCreateActionSet(AppModule instance) {
    return Preconditions.checkNotNull(instance.createActionSet(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
