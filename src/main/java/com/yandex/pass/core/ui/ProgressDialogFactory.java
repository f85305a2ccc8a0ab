/*
 * Each call builds a fresh dialog; the caller shows and dismisses it.
 */
package com.yandex.pass.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * A cancelable dialog that shows only a spinning progress bar.
 */
public final class ProgressDialogFactory {

    @NonNull
    public static Dialog create(@NonNull Context context) {
        // Cancelable, so the back key can dismiss it while the work it covers is still running.
        return new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(true)
                .create();
    }
}
