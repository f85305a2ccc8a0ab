/*
 * Counts down to the moment an SMS may be resent, updating the button text once a second until
 * then and making the button tappable afterwards.
 */
package com.yandex.pass.ui.common;

import androidx.annotation.NonNull;

public final class ResendCountdownRunnable implements Runnable {
    @NonNull
    public final SmsResendButton host;

    public ResendCountdownRunnable(@NonNull SmsResendButton host) {
        this.host = host;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Once the timeout is reached, the button gets the resend text and becomes clickable, and
        // nothing is rescheduled, which ends the countdown.
        if (host.getTimeout() <= now) {
            SmsResendButton.getButton(host).setText(SmsResendButton.getButton(host)
                .getContext()
                .getString(SmsResendButton.getResendTextResId(host)));
            SmsResendButton.getButton(host).setClickable(true);
        } else {
            // Seconds left until resending is allowed; re-run every second.
            String missedTime = String.valueOf((host.getTimeout() - now) / 1000);
            SmsResendButton.getButton(host).setText(SmsResendButton.getButton(host)
                .getContext()
                .getString(SmsResendButton.getPlaceholderTextResId(host), new Object[]{missedTime}));
            SmsResendButton.getHandler(host).postDelayed(this, 1000L);
            SmsResendButton.getButton(host).setClickable(false);
        }
    }
}
