/*
 * Re-runs the owning fragment's static input-changed handler on every text edit, without passing
 * the edited text along.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

public final class DigitsTextWatcher<T> implements ResultCallback<Editable> {
    public final AbstractAuthFragment owner;

    public DigitsTextWatcher(AbstractAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Editable editable) {
        AbstractAuthFragment.onInputChanged(owner);
    }
}
