/*
 * Calls the owning fragment's static input-changed handler after every text edit; the edited text
 * itself is not passed on.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

public final class PhoneNumberTextWatcher<T> implements ResultCallback<Editable> {
    public final AbstractAuthFragment owner;

    public PhoneNumberTextWatcher(AbstractAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Editable editable) {
        AbstractAuthFragment.onInputChanged(owner);
    }
}
