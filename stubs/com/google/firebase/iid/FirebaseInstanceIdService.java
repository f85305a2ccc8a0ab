/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which the served firebase-iid
 * versions no longer carry. Written from its caller (ru.yandex.blackwolf.notifications.
 * InstanceIDListenerService): a service told, through the INSTANCE_ID_EVENT intent, that the instance
 * token changed; it calls onTokenRefresh and stops.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
