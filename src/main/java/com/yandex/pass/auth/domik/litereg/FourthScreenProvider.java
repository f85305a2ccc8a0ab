/*
 * Deferred factory for the lite-registration username fragment; call() builds it from the
 * LiteTrack captured in the constructor, so every call yields a fragment for that same track.
 */
package com.yandex.pass.auth.domik.litereg;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.domik.LiteTrack;
import com.yandex.pass.lite.reg.username.LiteRegUsernameFragment;

import java.util.concurrent.Callable;

public final class FourthScreenProvider<V> implements Callable<Fragment> {

  public final LiteTrack host;

  public FourthScreenProvider(LiteTrack host) {
    super();
    this.host = host;
  }

  @Override
  public final LiteRegUsernameFragment call() {
    return LiteRegUsernameFragment.Companion.newInstance(host);
  }
}
