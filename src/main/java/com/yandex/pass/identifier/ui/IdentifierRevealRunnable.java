/*
 * Queued by IdentifierFragment.prefillLogin on the main-thread handler 3000 ms after a smart lock
 * request, and removed by applyState or onDestroyView. run mirrors the reveal part of applyState,
 * showing the keyboard only when autofill is enabled.
 */
package com.yandex.pass.identifier.ui;

import android.view.View;

/**
 * Hides the progress and re-enables the login input after the smart lock wait.
 */
public class IdentifierRevealRunnable implements Runnable {

    public final IdentifierFragment owner;

    public IdentifierRevealRunnable(IdentifierFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.progressBar2.setVisibility(View.GONE);
        owner.contentView.setVisibility(View.VISIBLE);
        owner.loginEdit.setFocusable(true);
        owner.loginEdit.setFocusableInTouchMode(true);
        owner.loginEdit.setEnabled(true);
        if (IdentifierFragment.isAutoFillEnabled(owner)) {
            owner.showKeyboard(owner.loginEdit);
        }
    }
}
