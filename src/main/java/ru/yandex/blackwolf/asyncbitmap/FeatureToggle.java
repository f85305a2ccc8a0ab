/*
 * Holds a global, replaceable source of the FeatureToggle implementation. getInstance asks the
 * stored provider on every call, so setInstanceProvider must run first, otherwise getInstance
 * throws NullPointerException.
 */
package ru.yandex.blackwolf.asyncbitmap;

import javax.inject.Provider;

public abstract class FeatureToggle {
  private static Provider<FeatureToggle> instanceProvider;

  public static FeatureToggle getInstance() {
    return instanceProvider.get();
  }

  public static void setInstanceProvider(final Provider<FeatureToggle> instanceProvider) {
    FeatureToggle.instanceProvider = instanceProvider;
  }

  public abstract void setEnabled(boolean enabled);

  /**
   * Called once at start-up (DiskApplication.initPrimaryComponents) to load the stored state.
   */
  public abstract void initialize();
}
