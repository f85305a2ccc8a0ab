package com.yandex.pass.login.observers;

import com.yandex.pass.ui.common.NonNullObserver;

/**
 * Shows or hides the fragment's progress; each value must be a Boolean or the cast fails.
 */
public final class ProgressObserver<T> implements NonNullObserver {
    public final SocialBindingFragment fragment;

    public ProgressObserver(SocialBindingFragment fragment) {
        this.fragment = fragment;
    }

    public final void setProgressVisible(boolean visible) {
        SocialBindingFragment.updateProgress(fragment, visible);
    }

    @Override
    public void onChanged(Object o) {
        setProgressVisible(((Boolean) o).booleanValue());
    }
}
