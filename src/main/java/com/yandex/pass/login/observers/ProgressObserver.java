/*
 * Adapts a NonNullObserver of Boolean to SocialBindingFragment.updateProgress, passing the held
 * fragment and the unboxed value.
 */
package com.yandex.pass.login.observers;

import com.yandex.pass.ui.common.NonNullObserver;

/**
 * Shows or hides the fragment's progress for each value observed.
 */
public final class ProgressObserver<T> implements NonNullObserver<Boolean> {
    public final SocialBindingFragment fragment;

    public ProgressObserver(SocialBindingFragment fragment) {
        this.fragment = fragment;
    }

    public final void setProgressVisible(boolean visible) {
        SocialBindingFragment.updateProgress(fragment, visible);
    }

    @Override
    public void onChanged(Boolean o) {
        // A null value would throw NullPointerException at unboxing.
        setProgressVisible(o.booleanValue());
    }
}
