package com.yandex.pass.identifier.ui;

import dagger.internal.Factory;

/**
 * Stateless factory: every call builds a fresh view model, so one shared INSTANCE is enough.
 */
public final class SmartLockViewModelFactory implements Factory<SmartLockViewModel> {
  public static final SmartLockViewModelFactory INSTANCE = new SmartLockViewModelFactory();

  /** Proxies {@link SmartLockViewModel#SmartLockViewModel()}. */
  public static SmartLockViewModel newViewModel() {
    return new SmartLockViewModel();
  }

  @Override
  public SmartLockViewModel get() {
    return new SmartLockViewModel();
  }
}
