/*
 * Positive-button handler for a dialog of AuthByTrackActivity. It asks the activity's view model
 * to authorize by the activity's track id. Unlike the negative handlers, it does not finish the
 * activity.
 */
package com.yandex.pass.auth.common.authbytrack;

import android.content.DialogInterface;

import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AuthByTrackActivity activity;

    public PositiveClickListener(AuthByTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AuthByTrackActivity.getViewModel(activity).authorizeByTrack(AuthByTrackActivity.getTrackId(activity));
    }
}
