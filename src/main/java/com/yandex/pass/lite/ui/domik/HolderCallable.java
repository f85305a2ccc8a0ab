package com.yandex.pass.lite.ui.domik;

import java.util.concurrent.Callable;

/**
 * Supplies a new LiteAccountPullingFragment on each call.
 */
public final class HolderCallable implements Callable {

  public static final HolderCallable INSTANCE = new HolderCallable();

  public HolderCallable() {
  }

  @Override
  public final LiteAccountPullingFragment call() {
    return new LiteAccountPullingFragment();
  }
}
