package com.yandex.pass.lite.ui.domik;

import java.util.concurrent.Callable;

/**
 * Supplies a new LiteRegistrationAccountFragment on each call.
 */
public final class OwnerCallable implements Callable {

  public static final OwnerCallable INSTANCE = new OwnerCallable();

  public OwnerCallable() {
  }

  @Override
  public final LiteRegistrationAccountFragment call() {
    return new LiteRegistrationAccountFragment();
  }
}
