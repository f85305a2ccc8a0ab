package com.yandex.pass.account.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sign-in SDK's SMS helper: offers the device's phone numbers through Google Play services' hint
 * picker, and keeps the last SMS that the SMS Retriever delivered to read the confirmation code from it.
 */
public class Collector {

    private static final Pattern CODE = Pattern.compile("\\b\\d{4,8}\\b");

    private final Context context;
    @Nullable
    private volatile String lastMessage;

    public Collector(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean isAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** The phone number hint picker; without Play services the request fails as a send failure. */
    public IntentSender getHintIntentSender() throws IntentSender.SendIntentException {
        if (!isAvailable()) {
            throw new IntentSender.SendIntentException("Google Play services unavailable");
        }
        HintRequest request = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        return Credentials.getClient(context).getHintPickerIntent(request).getIntentSender();
    }

    /** The number the hint picker returned, or null when it was dismissed. */
    @Nullable
    public String getPhoneNumber(int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
        return credential == null ? null : credential.getId();
    }

    /** Asks Play services to hand over the next SMS meant for this app (to {@link SmsRetrievedReceiver}). */
    public void startSmsRetriever() {
        if (isAvailable()) {
            SmsRetriever.getClient(context).startSmsRetriever();
        }
    }

    void onSmsRetrieved(@Nullable String message) {
        lastMessage = message;
    }

    /** The code read from the last retrieved SMS, or null. */
    @Nullable
    public String getCode() {
        String message = lastMessage;
        if (message == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(message);
        return matcher.find() ? matcher.group() : null;
    }
}
