/*
 * Defers creating a sign-in screen: call() gives the stored AuthTrack to the fragment's companion
 * factory and returns the new instance.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.ui.domik.sberbank.SberbankAuthFragment;

import java.util.concurrent.Callable;

public final class WebFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;

	public WebFragmentCallable(AuthTrack authTrack) {
		this.authTrack = authTrack;
	}

	@Override
	public final SberbankAuthFragment call() {
			return SberbankAuthFragment.Companion.newInstance(this.authTrack);
		}
}
