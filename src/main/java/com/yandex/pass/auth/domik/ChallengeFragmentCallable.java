/*
 * Defers creating the social binding screen: call() builds a new SocialBindingFragment from the
 * router's login properties, the social configuration, the flag and the master account captured at
 * construction.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.login.observers.SocialBindingFragment;

import java.util.concurrent.Callable;

public final class ChallengeFragmentCallable<V> implements Callable<Fragment> {
	public final DomikRouter domikRouter;
	public final SocialConfiguration socialConfiguration;
	public final boolean key;
	public final MasterAccount masterAccount;

	public ChallengeFragmentCallable(DomikRouter domikRouter, SocialConfiguration socialConfiguration, boolean key, MasterAccount masterAccount) {
		this.domikRouter = domikRouter;
		this.socialConfiguration = socialConfiguration;
		this.key = key;
		this.masterAccount = masterAccount;
	}

	@Override
	public final SocialBindingFragment call() {
			// Login properties are read from the router when call() runs, not when the callable is
			// built, so the value current at that moment is used.
			return SocialBindingFragment.Companion.newInstance(this.domikRouter.getLoginProperties(), this.socialConfiguration, this.key, this.masterAccount);
		}
}
