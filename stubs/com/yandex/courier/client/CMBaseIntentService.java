/*
 * Stand-in for com.yandex.courier.client.CMBaseIntentService of the maker's cloud-messaging client (not in
 * the source). Written from CMBroadcastReceiver, its caller, and the app's CMIntentService, which extends it:
 * the receiver hands a received message to the app's intent service of the given class name, which is given
 * each message in onMessage.
 */
package com.yandex.courier.client;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class CMBaseIntentService extends IntentService {

    protected CMBaseIntentService() {
        super("CMIntentService");
    }

    public static void runIntentInService(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        context.startService(intent);
    }

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }
}
