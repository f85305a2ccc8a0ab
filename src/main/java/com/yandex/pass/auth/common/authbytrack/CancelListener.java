/*
 * Cancel handler for a dialog of AuthByTrackActivity. When the dialog is cancelled, it reports a
 * cancel with the activity's track id through the activity's reporter, then finishes the activity,
 * which ends the flow.
 */
package com.yandex.pass.auth.common.authbytrack;

import android.content.DialogInterface;

import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final AuthByTrackActivity activity;

    public CancelListener(AuthByTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AuthByTrackActivity.getReporter(activity).onCancel(AuthByTrackActivity.getTrackId(activity));
        activity.finish();
    }
}
