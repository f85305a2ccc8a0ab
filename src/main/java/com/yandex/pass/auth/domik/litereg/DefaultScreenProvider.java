/*
 * Deferred factory for the lite-registration choose-password fragment: the LiteTrack passed to the
 * constructor is held and handed to newInstance each time call() runs, so each call yields a new
 * fragment.
 */
package com.yandex.pass.auth.domik.litereg;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.domik.LiteTrack;
import com.yandex.pass.auth.domik.litereg.password.LiteRegChoosePasswordFragment;

import java.util.concurrent.Callable;

public final class DefaultScreenProvider<V> implements Callable<Fragment> {

  public final LiteTrack host;

  public DefaultScreenProvider(LiteTrack host) {
    super();
    this.host = host;
  }

  @Override
  public final LiteRegChoosePasswordFragment call() {
    return LiteRegChoosePasswordFragment.Companion.newInstance(host);
  }
}
