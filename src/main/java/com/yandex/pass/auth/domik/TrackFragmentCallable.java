/*
 * Defers creating the magic link screen: call() builds a fresh AuthTrack from the router's login
 * properties, then adds a login and an account to it before handing it to MagicLinkFragment.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.internal.ui.domik.magiclink.MagicLinkFragment;

import java.util.concurrent.Callable;

public final class TrackFragmentCallable<V> implements Callable<Fragment> {
	public final DomikRouter domikRouter;
	public final String trackId;
	public final MasterAccount masterAccount;
	public final boolean key;
	public final boolean isNewAccount;

	public TrackFragmentCallable(DomikRouter domikRouter, String trackId, MasterAccount masterAccount, boolean key, boolean isNewAccount) {
		this.domikRouter = domikRouter;
		this.trackId = trackId;
		this.masterAccount = masterAccount;
		this.key = key;
		this.isNewAccount = isNewAccount;
	}

	@Override
	public final MagicLinkFragment call() {
			// The trackId field is the value given to withLogin; isNewAccount is passed to the
			// fragment as a separate argument.
			return MagicLinkFragment.newInstance(AuthTrack.Companion.create(this.domikRouter.getLoginProperties()).withLogin(this.trackId).withAccount(this.masterAccount), this.isNewAccount);
		}
}
