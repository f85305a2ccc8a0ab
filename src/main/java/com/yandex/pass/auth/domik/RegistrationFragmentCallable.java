/*
 * Defers creating the registration screen: each call() builds a fresh RegistrationFragment from
 * the registration track held in regTrack.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.internal.ui.domik.registration.RegistrationFragment;

import java.util.concurrent.Callable;

public final class RegistrationFragmentCallable<V> implements Callable<Fragment> {
  public final RegTrack regTrack;

  public RegistrationFragmentCallable(RegTrack regTrack) {
    this.regTrack = regTrack;
  }

  @Override
  public final RegistrationFragment call() {
    return RegistrationFragment.newInstance(this.regTrack);
  }
}
