package com.yandex.pass.account.sms;

import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.Nullable;

/**
 * Stand-in for the sign-in SDK's SMS helper, which offers the device's phone numbers (a hint
 * picker) and reads the code from an SMS through Google Play services' sign-in and SMS Retriever
 * APIs; those libraries are not served here. No hint picker can be offered: asking for one fails
 * the way the callers already handle (they log it), and no number or code is ever read, so the user
 * types them.
 */
public class Collector {

    /** There is no hint picker: the request fails as a send failure. */
    public IntentSender getHintIntentSender() throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No phone number hint provider");
    }

    /** The number the hint picker returned; none without a picker. */
    @Nullable
    public String getPhoneNumber(int resultCode, @Nullable Intent data) {
        return null;
    }

    /** The code read from the last SMS; none without the retriever. */
    @Nullable
    public String getCode() {
        return null;
    }
}
