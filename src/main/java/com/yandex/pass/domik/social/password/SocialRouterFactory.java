/*
 * Supplies a new SocialRegChoosePasswordFragment on every call, through one shared Callable, so
 * callers can put off building the screen until it is needed.
 */
package com.yandex.pass.domik.social.password;

import java.util.concurrent.Callable;

public final class SocialRouterFactory implements Callable<SocialRegChoosePasswordFragment> {
  public static final SocialRouterFactory INSTANCE = new SocialRouterFactory();

  SocialRouterFactory() {
  }

  @Override
  public final SocialRegChoosePasswordFragment call() {
    return new SocialRegChoosePasswordFragment();
  }
}
