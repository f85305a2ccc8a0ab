/*
 * Defers creating the password entry screen: call() passes the AuthTrack and flag, with null in
 * the second and fourth factory arguments, so no error is handed to the fragment.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.ui.password.PasswordEntryFragment;

import java.util.concurrent.Callable;

public final class EmailFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;
	public final boolean key;

	public EmailFragmentCallable(AuthTrack authTrack, boolean key) {
		this.authTrack = authTrack;
		this.key = key;
	}

	@Override
	public final PasswordEntryFragment call() {
			return PasswordEntryFragment.newInstance(this.authTrack, null, this.key, null);
		}
}
