/*
 * Defers creating the choose-password screen: each call() builds a new ChoosePasswordFragment from
 * the registration track given to the constructor.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.a.t.i.password.ChoosePasswordFragment;

import java.util.concurrent.Callable;

public final class FeedbackFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;

	public FeedbackFragmentCallable(RegTrack regTrack) {
		this.regTrack = regTrack;
	}

	@Override
	public final ChoosePasswordFragment call() {
			return ChoosePasswordFragment.newInstance(this.regTrack);
		}
}
