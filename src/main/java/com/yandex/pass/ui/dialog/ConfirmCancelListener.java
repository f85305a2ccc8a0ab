/*
 * Routes cancelling the confirmation dialog, such as with back or a tap outside, to the same
 * ConfirmDialogFragment action that its button clicks use.
 */
package com.yandex.pass.ui.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    @NonNull
    public final ConfirmDialogFragment fragment;

    public ConfirmCancelListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ConfirmDialogFragment.onDialogAction(this.fragment);
    }
}
