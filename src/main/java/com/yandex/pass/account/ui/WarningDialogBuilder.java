/*
 * Wraps an AlertDialog.Builder so the sign-in screens can chain title, message, button and cancel
 * settings and get one AlertDialog back. Each setter except setCanceledOnTouchOutside passes
 * straight to the inner builder. That one is only remembered and applied in create(), because the
 * outside-touch flag is set on the dialog rather than on the builder.
 */
package com.yandex.pass.account.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Builds the sign-in screens' alert dialogs: title, message and up to two buttons; a dialog that
 * may not be cancelled by a touch outside says so before it is created.
 */
public class WarningDialogBuilder {

    private final AlertDialog.Builder builder;
    /**
     * Defaults to true, so a dialog built without setCanceledOnTouchOutside closes on a touch
     * outside it.
     */
    private boolean canceledOnTouchOutside = true;

    public WarningDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public WarningDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public WarningDialogBuilder setMessage(@StringRes int message) {
        builder.setMessage(message);
        return this;
    }

    public WarningDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public WarningDialogBuilder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public WarningDialogBuilder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public WarningDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public WarningDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public AlertDialog create() {
        AlertDialog dialog = builder.create();
        // Applied to each dialog as it is created, so calling setCanceledOnTouchOutside after
        // create() leaves the dialog already returned unchanged.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
