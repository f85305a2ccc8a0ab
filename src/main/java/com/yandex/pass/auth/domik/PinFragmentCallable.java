/*
 * Defers creating the TOTP sign-in screen: call() returns a new TotpAuthFragment for the AuthTrack
 * captured at construction.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.totp.TotpAuthFragment;

import java.util.concurrent.Callable;

public final class PinFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;

	public PinFragmentCallable(AuthTrack authTrack) {
		this.authTrack = authTrack;
	}

	@Override
	public final TotpAuthFragment call() {
			return TotpAuthFragment.newInstance(this.authTrack);
		}
}
