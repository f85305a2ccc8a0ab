/*
 * Defers creating the SMS code screen: call() passes the stored registration track and earlier
 * AuthResult2 to SmsCodeFragment's factory and returns a fresh fragment each time.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.a.t.i.smscode.SmsCodeFragment;

import java.util.concurrent.Callable;

public final class CardFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;
	public final AuthResult2 result;

	public CardFragmentCallable(RegTrack regTrack, AuthResult2 result) {
		this.regTrack = regTrack;
		this.result = result;
	}

	@Override
	public final SmsCodeFragment call() {
			return SmsCodeFragment.Companion.newInstance(this.regTrack, this.result);
		}
}
