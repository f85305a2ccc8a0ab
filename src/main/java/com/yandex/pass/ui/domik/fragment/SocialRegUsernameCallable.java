/*
 * Puts off creating the social registration username screen. It keeps the AccountRequest it was
 * built with and, on each call, hands it to SocialRegUsernameFragment.newInstance.
 */
package com.yandex.pass.ui.domik.fragment;

import androidx.fragment.app.Fragment;

import com.yandex.pass.domik.social.account.SocialRegUsernameFragment;

import java.util.concurrent.Callable;

public final class SocialRegUsernameCallable<V> implements Callable<Fragment> {

  public final AccountRequest router;

  public SocialRegUsernameCallable(AccountRequest router) {
    this.router = router;
  }

  @Override
  public final SocialRegUsernameFragment call() {
    return SocialRegUsernameFragment.newInstance(this.router);
  }
}
