package com.yandex.pass.account.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.yandex.pass.core.di.ComponentHolder;

/**
 * Receives the SMS that Play services' SMS Retriever hands over, keeps it in the component's
 * {@link Collector} and tells the open code step (its SmsCodeReceiver) through {@link #ACTION_SMS_RECEIVED}.
 */
public class SmsRetrievedReceiver extends BroadcastReceiver {

    public static final String ACTION_SMS_RECEIVED = "com.yandex.pass.ACTION_SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            ComponentHolder.get().getSmsRetrieverHelper().onSmsRetrieved(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            context.sendBroadcast(new Intent(ACTION_SMS_RECEIVED).setPackage(context.getPackageName()));
        }
    }
}
