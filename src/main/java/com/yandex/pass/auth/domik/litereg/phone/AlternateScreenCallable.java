/*
 * Stateless callable that returns a new phone-number fragment with no arguments on each call();
 * the shared INSTANCE avoids a new callable per use.
 */
package com.yandex.pass.auth.domik.litereg.phone;

import java.util.concurrent.Callable;

public final class AlternateScreenCallable implements Callable {

  public static final AlternateScreenCallable INSTANCE = new AlternateScreenCallable();

  public AlternateScreenCallable() {
  }

  @Override
  public final LiteRegPhoneNumberFragment call() {
    return new LiteRegPhoneNumberFragment();
  }
}
