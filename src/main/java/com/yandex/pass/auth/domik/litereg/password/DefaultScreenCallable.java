/*
 * Stateless callable whose call() creates a new choose-password fragment with no arguments;
 * INSTANCE lets callers share one object.
 */
package com.yandex.pass.auth.domik.litereg.password;

import java.util.concurrent.Callable;

public final class DefaultScreenCallable implements Callable {

  public static final DefaultScreenCallable INSTANCE = new DefaultScreenCallable();

  public DefaultScreenCallable() {
  }

  @Override
  public final LiteRegChoosePasswordFragment call() {
    return new LiteRegChoosePasswordFragment();
  }
}
