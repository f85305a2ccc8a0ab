/*
 * Reports each observed Boolean to the fragment's callbacks as an unsuccessful login result
 * carrying the fragment's configuration.
 */
package com.yandex.pass.login.observers;

import com.yandex.pass.ui.common.NonNullObserver;

public final class ResultObserver<T> implements NonNullObserver<Boolean> {
    public final SocialBindingFragment fragment;

    public ResultObserver(SocialBindingFragment fragment) {
        this.fragment = fragment;
    }

    public final void onStateChanged(boolean o) {
        // The observed value is the third argument, while success is always false and the account
        // always null.
        SocialBindingFragment.getCallbacks(fragment).onLoginResult(false, SocialBindingFragment.getConfiguration(fragment), o, null);
    }

    @Override
    public void onChanged(Boolean o) {
        onStateChanged(o.booleanValue());
    }
}
