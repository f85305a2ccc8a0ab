/*
 * Observer that starts track authorization. On any change it calls the activity's view model
 * authorizeByTrack with the activity's track id.
 */
package com.yandex.pass.auth.common.authbytrack;

import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity;
import com.yandex.pass.ui.common.NonNullObserver;

public final class PositiveObserver<T> implements NonNullObserver {
    public final AuthByTrackActivity activity;

    public PositiveObserver(AuthByTrackActivity activity) {
        this.activity = activity;
    }

    public final void onResult(boolean success) {
        AuthByTrackActivity.getViewModel(activity).authorizeByTrack(AuthByTrackActivity.getTrackId(activity));
    }

    @Override
    public void onChanged(Object value) {
        onResult((Boolean) value);
    }
}
