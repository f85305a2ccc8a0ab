/*
 * Submits the password on click by passing the held fragment to its static submit helper; the
 * clicked view is ignored.
 */
package com.yandex.pass.a.t.i.password;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final AbstractPasswordFragment owner;

    public RetryClickListener(AbstractPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AbstractPasswordFragment.submitPassword(owner);
    }
}
