/*
 * Defers creating the identifier screen: call() returns a new IdentifierFragment built from the
 * stored AuthTrack and EventError each time it runs.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.identifier.ui.IdentifierFragment;

import java.util.concurrent.Callable;

public final class CodeFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;
	public final EventError error;

	public CodeFragmentCallable(AuthTrack authTrack, EventError error) {
		this.authTrack = authTrack;
		this.error = error;
	}

	@Override
	public final IdentifierFragment call() {
			return IdentifierFragment.newInstance(this.authTrack, this.error);
		}
}
