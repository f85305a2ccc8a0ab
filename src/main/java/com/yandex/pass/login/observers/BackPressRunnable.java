/*
 * Runnable that presses back on the fragment's activity when shouldPop is set, and does nothing
 * otherwise.
 */
package com.yandex.pass.login.observers;

import androidx.fragment.app.FragmentActivity;

public final class BackPressRunnable implements Runnable {
    public final SocialBindingFragment fragment;
    public final boolean shouldPop;

    public BackPressRunnable(SocialBindingFragment fragment, boolean shouldPop) {
        this.fragment = fragment;
        this.shouldPop = shouldPop;
    }

    @Override
    public final void run() {
        if (shouldPop) {
            FragmentActivity activity = fragment.getActivity();
            // getActivity returns null once the fragment is detached, so this check skips the back
            // press instead of throwing.
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
