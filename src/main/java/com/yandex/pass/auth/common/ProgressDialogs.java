package com.yandex.pass.auth.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

/**
 * The wait dialog of the sign-in screens: a spinner the user can't cancel; the screen dismisses it
 * when its work ends.
 */
public final class ProgressDialogs {

    private ProgressDialogs() {
    }

    @NonNull
    public static Dialog create(@NonNull Context context) {
        AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
