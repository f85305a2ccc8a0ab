/*
 * Handles a tap on the SMS resend button: it marks the button as clicked, refreshes it, and fires
 * the resend action only once the timeout has passed.
 */
package com.yandex.pass.ui.common;

import android.view.View;

import androidx.annotation.NonNull;

public final class ResendClickListener implements View.OnClickListener {
    @NonNull
    public final SmsResendButton host;

    public ResendClickListener(@NonNull SmsResendButton host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        SmsResendButton.setResendClicked(host, true);
        host.refreshButton();
        // A tap before the timeout only updates the button, and nothing is sent.
        if (host.getTimeout() < System.currentTimeMillis()) {
            SmsResendButton.getOnButtonClicked(host).invoke();
        }
    }
}
