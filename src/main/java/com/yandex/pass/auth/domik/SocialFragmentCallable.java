/*
 * Defers creating the phone confirmation screen: call() passes the registration track and the
 * AuthResult2 captured at construction to PhoneConfirmationFragment's factory and returns a new
 * fragment.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.ui.domik.phonish.PhoneConfirmationFragment;

import java.util.concurrent.Callable;

public final class SocialFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;
	public final AuthResult2 result;

	public SocialFragmentCallable(RegTrack regTrack, AuthResult2 result) {
		this.regTrack = regTrack;
		this.result = result;
	}

	@Override
	public final PhoneConfirmationFragment call() {
			return PhoneConfirmationFragment.newInstance(this.regTrack, this.result);
		}
}
