/*
 * Defers creating the personal info screen: call() returns a new PersonalInfoFragment for the
 * registration track stored at construction.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.personalinfo.PersonalInfoFragment;

import java.util.concurrent.Callable;

public final class ErrorFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;

	public ErrorFragmentCallable(RegTrack regTrack) {
		this.regTrack = regTrack;
	}

	@Override
	public final PersonalInfoFragment call() {
			return PersonalInfoFragment.newInstance(this.regTrack);
		}
}
