/*
 * Defers creating the choose-login screen: call() builds a new ChooseLoginFragment through its
 * companion create method for the stored registration track.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.ui.login.ChooseLoginFragment;

import java.util.concurrent.Callable;

public final class SettingsFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;

	public SettingsFragmentCallable(RegTrack regTrack) {
		this.regTrack = regTrack;
	}

	@Override
	public final ChooseLoginFragment call() {
			return ChooseLoginFragment.Companion.create(this.regTrack);
		}
}
