/*
 * Returns the module's DiskApplication as the ActivityTracker by calling CoreModule.provideUi
 * through static forwarding methods. Every get() yields that same application object, and
 * checkNotNull raises NullPointerException if it is null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.ui.ActivityTracker;

public final class CoreModule_UiFactory implements Factory<ActivityTracker> {
  /**
   * The module whose application field is returned.
   */
  private final CoreModule module;

  public CoreModule_UiFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public ActivityTracker get() {
    return provideInstance(module);
  }

  public static ActivityTracker provideInstance(CoreModule module) {
    return provideUi(module);
  }

  public static CoreModule_UiFactory create(CoreModule module) {
    return new CoreModule_UiFactory(module);
  }

  /** Proxies {@link CoreModule#provideUi()}. */
  public static ActivityTracker provideUi(CoreModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
