/*
 * Puts off creating the social registration credentials screen. It keeps the AccountRequest it was
 * built with and, on each call, passes it to SocialRegCredentialsFragment.newInstance to produce a
 * fresh fragment.
 */
package com.yandex.pass.ui.domik.fragment;

import androidx.fragment.app.Fragment;

import com.yandex.pass.ui.domik.fragment.socialregcredentials.SocialRegCredentialsFragment;

import java.util.concurrent.Callable;

public final class SocialRegCredentialsCallable<V> implements Callable<Fragment> {

  public final AccountRequest router;

  public SocialRegCredentialsCallable(AccountRequest router) {
    this.router = router;
  }

  @Override
  public final SocialRegCredentialsFragment call() {
    return SocialRegCredentialsFragment.newInstance(this.router);
  }
}
