/*
 * On each text change it hides the fragment's error and then calls its login-focus handler, in
 * that order; the edited text itself is never read.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

public final class CodeTextWatcher<T> implements ResultCallback<Editable> {
    public final BasePasswordCreationFragment fragment;

    public CodeTextWatcher(BasePasswordCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Editable editable) {
        fragment.hideError();
        fragment.onLoginFocusChanged();
    }
}
