/*
 * Closes the send-auth-to-track activity once an outcome is observed. It reports the success
 * event, then sets the activity result, then finishes, so the result is in place before finish is
 * called. A non-Boolean value throws ClassCastException at the cast.
 */
package com.yandex.pass.auth.track;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.yandex.pass.internal.ui.authwithtrack.SendAuthToTrackActivity;

public final class AuthTrackCompletionObserver<T> implements Observer {
    public final SendAuthToTrackActivity activity;

    public AuthTrackCompletionObserver(SendAuthToTrackActivity activity) {
        this.activity = activity;
    }

    public final void finishWithResult(Boolean success) {
        activity.eventReporter.reportSendAuthToTrackSuccess();
        // RESULT_OK is reported for every emitted value, including false.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onChanged(Object p) {
        finishWithResult((Boolean) p);
    }
}
