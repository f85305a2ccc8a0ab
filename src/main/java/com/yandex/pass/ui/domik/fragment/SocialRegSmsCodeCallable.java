/*
 * Puts off creating the social registration SMS code screen. It captures both the AccountRequest
 * and the AuthResult2 at construction. Each call then passes the two, in that order, to
 * SocialRegSmsCodeFragment.newInstance for a new fragment.
 */
package com.yandex.pass.ui.domik.fragment;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.ui.social.smscode.SocialRegSmsCodeFragment;

import java.util.concurrent.Callable;

public final class SocialRegSmsCodeCallable<V> implements Callable<Fragment> {

  public final AccountRequest router;
  public final AuthResult2 model;

  public SocialRegSmsCodeCallable(AccountRequest router, AuthResult2 model) {
    this.router = router;
    this.model = model;
  }

  @Override
  public final SocialRegSmsCodeFragment call() {
    return SocialRegSmsCodeFragment.newInstance(this.router, this.model);
  }
}
