/*
 * Defers creating the lite account pulling screen: call() gives the stored LiteTrack to the
 * fragment's companion factory and returns a new instance.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.lite.ui.domik.LiteAccountPullingFragment;

import java.util.concurrent.Callable;

public final class PhoneFragmentCallable<V> implements Callable<Fragment> {
	public final LiteTrack liteTrack;

	public PhoneFragmentCallable(LiteTrack liteTrack) {
		this.liteTrack = liteTrack;
	}

	@Override
	public final LiteAccountPullingFragment call() {
			return LiteAccountPullingFragment.Companion.newInstance(this.liteTrack);
		}
}
