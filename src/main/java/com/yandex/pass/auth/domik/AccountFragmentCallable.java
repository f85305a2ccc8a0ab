/*
 * Defers building the lite registration account screen: each call() makes a new
 * LiteRegistrationAccountFragment for the AuthTrack stored at construction.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.lite.ui.domik.LiteRegistrationAccountFragment;

import java.util.concurrent.Callable;

public final class AccountFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;

	public AccountFragmentCallable(AuthTrack authTrack) {
		this.authTrack = authTrack;
	}

	@Override
	public final LiteRegistrationAccountFragment call() {
			return LiteRegistrationAccountFragment.Companion.newInstance(this.authTrack);
		}
}
