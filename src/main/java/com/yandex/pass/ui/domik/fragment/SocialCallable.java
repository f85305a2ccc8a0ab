/*
 * Puts off creating the choose-password fragment. It captures an AccountRequest at construction
 * and, on each call, builds a new fragment for that same request through the companion's
 * newInstance.
 */
package com.yandex.pass.ui.domik.fragment;

import androidx.fragment.app.Fragment;

import com.yandex.pass.domik.social.password.SocialRegChoosePasswordFragment;

import java.util.concurrent.Callable;

public final class SocialCallable<V> implements Callable<Fragment> {

  public final AccountRequest router;

  public SocialCallable(AccountRequest router) {
    this.router = router;
  }

  @Override
  public final SocialRegChoosePasswordFragment call() {
    return SocialRegChoosePasswordFragment.Companion.newInstance(this.router);
  }
}
