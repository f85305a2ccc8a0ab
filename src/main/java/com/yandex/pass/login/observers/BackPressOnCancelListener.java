/*
 * Forwards a dialog's cancellation to the activity supplied at construction as a back press; the
 * cancelled dialog itself is never inspected.
 */
package com.yandex.pass.login.observers;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class BackPressOnCancelListener implements DialogInterface.OnCancelListener {
    public final FragmentActivity activity;

    public BackPressOnCancelListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.onBackPressed();
    }
}
