/*
 * Sends a click on any dialog button to ConfirmDialogFragment's dialog action; the button index is
 * ignored, so every button acts the same, and cancelling does too.
 */
package com.yandex.pass.ui.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @NonNull
    public final ConfirmDialogFragment fragment;

    public ConfirmClickListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        ConfirmDialogFragment.onDialogAction(this.fragment);
    }
}
