package com.yandex.pass.lite.reg.username;

import java.util.concurrent.Callable;

/**
 * Creates a bare LiteRegUsernameFragment with no arguments attached.
 */
public final class FourthScreenCallable implements Callable {

  public static final FourthScreenCallable INSTANCE = new FourthScreenCallable();

  public FourthScreenCallable() {
  }

  @Override
  public final LiteRegUsernameFragment call() {
    return new LiteRegUsernameFragment();
  }
}
