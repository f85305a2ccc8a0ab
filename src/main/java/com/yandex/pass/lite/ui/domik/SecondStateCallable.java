package com.yandex.pass.lite.ui.domik;

import java.util.concurrent.Callable;

/**
 * Supplies a new LiteAccountIntroFragment on each call.
 */
public final class SecondStateCallable implements Callable {

  public static final SecondStateCallable INSTANCE = new SecondStateCallable();

  public SecondStateCallable() {
  }

  @Override
  public final LiteAccountIntroFragment call() {
    return new LiteAccountIntroFragment();
  }
}
