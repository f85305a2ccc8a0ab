package com.yandex.pass.lite.reg.sms;

import java.util.concurrent.Callable;

/**
 * Creates a bare LiteRegSmsFragment with no arguments attached.
 */
public final class ThirdScreenCallable implements Callable {

  public static final ThirdScreenCallable INSTANCE = new ThirdScreenCallable();

  public ThirdScreenCallable() {
  }

  @Override
  public final LiteRegSmsFragment call() {
    return new LiteRegSmsFragment();
  }
}
