/*
 * Negative-button handler for a dialog of AuthByTrackActivity. It does the same as cancelling: it
 * reports a cancel with the activity's track id and finishes the activity. The button index is
 * ignored.
 */
package com.yandex.pass.auth.common.authbytrack;

import android.content.DialogInterface;

import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final AuthByTrackActivity activity;

    public NegativeClickListener(AuthByTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AuthByTrackActivity.getReporter(activity).onCancel(AuthByTrackActivity.getTrackId(activity));
        activity.finish();
    }
}
