/*
 * Defers creating the suggested-accounts screen: call() passes the registration track and the
 * untyped account list, as stored, to SuggestAccountsFragment's factory for a new fragment.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.domik.suggested.SuggestAccountsFragment;

import java.util.List;
import java.util.concurrent.Callable;

public final class ListFragmentCallable<V> implements Callable<Fragment> {
	public final RegTrack regTrack;
	public final List masterAccounts;

	public ListFragmentCallable(RegTrack regTrack, List masterAccounts) {
		this.regTrack = regTrack;
		this.masterAccounts = masterAccounts;
	}

	@Override
	public final SuggestAccountsFragment call() {
			return SuggestAccountsFragment.newInstance(this.regTrack, this.masterAccounts);
		}
}
