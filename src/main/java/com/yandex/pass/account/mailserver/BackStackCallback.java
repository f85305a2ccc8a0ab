/*
 * Back stack listener: on the next change it calls the fragment's getHandledState, hides its
 * progress dialog and removes itself, so each registration reacts only once.
 */
package com.yandex.pass.account.mailserver;

import com.yandex.pass.internal.ui.base.FragmentBackStack;

public class BackStackCallback implements FragmentBackStack.Listener {
    public final BaseLoginFragment fragment;

    public BackStackCallback(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackStackChanged(FragmentBackStack backStack) {
        fragment.getHandledState();
        fragment.onLoadingChanged(false);
        BaseLoginFragment.backStackOf(fragment).removeListener(this);
    }
}
