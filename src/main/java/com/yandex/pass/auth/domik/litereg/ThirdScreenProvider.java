/*
 * Deferred factory for the lite-registration SMS fragment; it captures both a LiteTrack and an
 * AuthResult2 at construction and passes the pair to newInstance on each call(), so the screen is
 * built only when requested.
 */
package com.yandex.pass.auth.domik.litereg;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.auth.domik.LiteTrack;
import com.yandex.pass.lite.reg.sms.LiteRegSmsFragment;

import java.util.concurrent.Callable;

public final class ThirdScreenProvider<V> implements Callable<Fragment> {

  public final LiteTrack host;
  public final AuthResult2 config;

  public ThirdScreenProvider(LiteTrack host, AuthResult2 config) {
    super();
    this.host = host;
    this.config = config;
  }

  @Override
  public final LiteRegSmsFragment call() {
    return LiteRegSmsFragment.Companion.newInstance(host, config);
  }
}
