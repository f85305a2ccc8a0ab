/*
 * Gives the click a two-step behaviour: while the first input has focus a click only moves focus
 * to the second input, and any other click submits through the owner's static helper.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.view.View;

public final class EditFieldClickListener implements View.OnClickListener {
    public final AbstractAuthFragment owner;

    public EditFieldClickListener(AbstractAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (AbstractAuthFragment.getFirstInput(owner).isFocused()) {
            AbstractAuthFragment.getSecondInput(owner).requestFocus();
            return;
        }
        AbstractAuthFragment.submit(owner);
    }
}
