/*
 * Puts off creating the choose-login fragment. It captures an AccountRequest at construction and,
 * on each call, builds a new fragment for that request through the companion's newInstance.
 */
package com.yandex.pass.ui.domik.fragment;

import androidx.fragment.app.Fragment;

import com.yandex.pass.domik.social.login.SocialRegChooseLoginFragment;

import java.util.concurrent.Callable;

public final class LoginCallable<V> implements Callable<Fragment> {

  public final AccountRequest router;

  public LoginCallable(AccountRequest router) {
    this.router = router;
  }

  @Override
  public final SocialRegChooseLoginFragment call() {
    return SocialRegChooseLoginFragment.Companion.newInstance(this.router);
  }
}
