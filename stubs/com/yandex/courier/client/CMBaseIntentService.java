/*
 * Stand-in for com.yandex.courier.client.CMBaseIntentService of the maker's cloud-messaging client (not in
 * the source). Written from CMBroadcastReceiver, its one caller: hands a received message to the app's
 * intent service of the given class name.
 */
package com.yandex.courier.client;

import android.content.Context;
import android.content.Intent;

public abstract class CMBaseIntentService {

    private CMBaseIntentService() {
    }

    public static void runIntentInService(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        context.startService(intent);
    }
}
