/*
 * Observer that finishes the given activity each time a value arrives. The value is first cast to
 * Boolean, so a value of any other type throws ClassCastException.
 */
package com.yandex.pass.auth.track;

import com.yandex.pass.ui.common.NonNullObserver;
import com.yandex.pass.internal.ui.authwithtrack.SendAuthToTrackActivity;

public final class ActivityFinishObserver<T> implements NonNullObserver {
    public final SendAuthToTrackActivity activity;

    public ActivityFinishObserver(SendAuthToTrackActivity activity) {
        this.activity = activity;
    }

    public final void finishActivity(boolean success) {
        this.activity.finish();
    }

    @Override
    public void onChanged(Object p) {
        finishActivity((Boolean) p);
    }
}
