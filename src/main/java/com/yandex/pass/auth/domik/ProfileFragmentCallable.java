/*
 * Defers creating the profile screen: call() returns a new ProfileFragment for the registration
 * track stored by the constructor.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.internal.ui.domik.profile.ProfileFragment;

import java.util.concurrent.Callable;

public final class ProfileFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;

	public ProfileFragmentCallable(RegTrack regTrack) {
		this.regTrack = regTrack;
	}

	@Override
	public final ProfileFragment call() {
			return ProfileFragment.newInstance(this.regTrack);
		}
}
