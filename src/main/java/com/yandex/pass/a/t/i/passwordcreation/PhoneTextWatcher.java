/*
 * Hides the fragment's error and then runs its login-focus handler on every text change, ignoring
 * the edited text; because of this order, the handler runs with the error already hidden.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

public final class PhoneTextWatcher<T> implements ResultCallback<Editable> {
    public final BasePasswordCreationFragment fragment;

    public PhoneTextWatcher(BasePasswordCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Editable editable) {
        fragment.hideError();
        fragment.onLoginFocusChanged();
    }
}
