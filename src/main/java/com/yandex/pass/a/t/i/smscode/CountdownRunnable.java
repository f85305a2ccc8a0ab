/*
 * Drives a resend countdown. Each run reads the remaining seconds from the timer, writes the
 * formatted text into its menu item title, and posts itself again one second later while time
 * remains.
 */
package com.yandex.pass.a.t.i.smscode;

import android.text.format.DateUtils;

public final class CountdownRunnable implements Runnable {

    public final ResendCodeTimer dialog;

    public CountdownRunnable(ResendCodeTimer dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int secondsRemaining = ResendCodeTimer.getRemainingSeconds(dialog);

        ResendCodeTimer.getMenuItem(dialog).setTitle(ResendCodeTimer.formatButtonText(dialog, secondsRemaining));

        // At zero or below it is not posted again, so the last title written stays in place.
        if (secondsRemaining > 0) {
            ResendCodeTimer.getHandler(dialog).postDelayed(this, DateUtils.SECOND_IN_MILLIS);
        }
    }

}
