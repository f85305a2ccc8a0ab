package com.yandex.pass.lite.ui.domik;

import android.text.Editable;

import com.yandex.pass.task.ResultCallback;

/**
 * Refreshes the owner's submit state on every text change; the edited content is ignored and T is
 * unused.
 */
public final class EditableChangeListener<T> implements ResultCallback<Editable> {

    public final LiteRegistrationAccountFragment owner;

    public EditableChangeListener(LiteRegistrationAccountFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void accept(Editable editable) {
        LiteRegistrationAccountFragment.refreshSubmit(owner);
    }
}
