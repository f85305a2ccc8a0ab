/*
 * Supplies a new SocialRegChooseLoginFragment on every call, through one shared Callable, so
 * callers can put off building the screen until it is needed.
 */
package com.yandex.pass.domik.social.login;

import java.util.concurrent.Callable;

public final class LoginRouterFactory implements Callable<SocialRegChooseLoginFragment> {
  public static final LoginRouterFactory INSTANCE = new LoginRouterFactory();

  LoginRouterFactory() {
  }

  @Override
  public final SocialRegChooseLoginFragment call() {
    return new SocialRegChooseLoginFragment();
  }
}
