package com.yandex.pass.lite.ui.domik;

import java.util.concurrent.Callable;

/**
 * Supplies a new LiteAppLinkLandingFragment on each call.
 */
public final class DefaultStateCallable implements Callable {

  public static final DefaultStateCallable INSTANCE = new DefaultStateCallable();

  public DefaultStateCallable() {
  }

  @Override
  public final LiteAppLinkLandingFragment call() {
    return new LiteAppLinkLandingFragment();
  }
}
