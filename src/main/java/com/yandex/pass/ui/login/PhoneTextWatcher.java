package com.yandex.pass.ui.login;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

/**
 * Text-change callback; the edited text is ignored and BaseLoginFragment.checkLoginAvailability runs on
 * every change.
 */
public final class PhoneTextWatcher<T> implements ResultCallback<Editable> {
    public final BaseLoginFragment fragment;

    public PhoneTextWatcher(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Editable editable) {
        fragment.checkLoginAvailability();
    }
}
