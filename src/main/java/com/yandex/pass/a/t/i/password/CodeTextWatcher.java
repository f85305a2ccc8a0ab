/*
 * Clears the password error whenever the watched text changes; the edited text is ignored and only
 * the owning fragment's static error-hiding helper runs.
 */
package com.yandex.pass.a.t.i.password;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

public final class CodeTextWatcher<T> implements ResultCallback<Editable> {
    public final AbstractPasswordFragment owner;

    public CodeTextWatcher(AbstractPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Editable editable) {
        AbstractPasswordFragment.hidePasswordErrorStatic(owner);
    }
}
