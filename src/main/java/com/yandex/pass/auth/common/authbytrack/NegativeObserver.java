/*
 * Observer that ends AuthByTrackActivity. On any change it reports a cancel with the activity's
 * track id through the reporter and finishes the activity.
 */
package com.yandex.pass.auth.common.authbytrack;

import com.yandex.pass.internal.ui.authbytrack.AuthByTrackActivity;
import com.yandex.pass.ui.common.NonNullObserver;

public final class NegativeObserver<T> implements NonNullObserver {
    public final AuthByTrackActivity activity;

    public NegativeObserver(AuthByTrackActivity activity) {
        this.activity = activity;
    }

    public final void onResult(boolean success) {
        AuthByTrackActivity.getReporter(activity).onCancel(AuthByTrackActivity.getTrackId(activity));
        activity.finish();
    }

    @Override
    public void onChanged(Object value) {
        onResult((Boolean) value);
    }
}
