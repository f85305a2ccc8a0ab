/*
 * Defers creating a password entry screen that shows an error: call() hands the AuthTrack, null,
 * false and the stored EventError to PasswordEntryFragment's factory and returns the new fragment.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.ui.password.PasswordEntryFragment;

import java.util.concurrent.Callable;

public final class SecretFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;
	public final EventError error;

	public SecretFragmentCallable(AuthTrack authTrack, EventError error) {
		this.authTrack = authTrack;
		this.error = error;
	}

	@Override
	public final PasswordEntryFragment call() {
			return PasswordEntryFragment.newInstance(this.authTrack, null, false, this.error);
		}
}
