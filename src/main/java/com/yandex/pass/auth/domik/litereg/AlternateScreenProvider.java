/*
 * Callable that, when called, builds the lite-registration phone-number fragment for the LiteTrack
 * given at construction, so the screen is only created when it is needed.
 */
package com.yandex.pass.auth.domik.litereg;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.domik.LiteTrack;
import com.yandex.pass.auth.domik.litereg.phone.LiteRegPhoneNumberFragment;

import java.util.concurrent.Callable;

public final class AlternateScreenProvider<V> implements Callable<Fragment> {

  public final LiteTrack host;

  public AlternateScreenProvider(LiteTrack host) {
    super();
    this.host = host;
  }

  @Override
  public final LiteRegPhoneNumberFragment call() {
    return LiteRegPhoneNumberFragment.Companion.newInstance(host);
  }
}
