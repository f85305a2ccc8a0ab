package ru.yandex.blackwolf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.courier.client.CMBaseIntentService;

/**
 * The intent service CMBroadcastReceiver hands each cloud message to (it names it
 * {@code <package>.CMIntentService}): the message's extras go to the signed-in account's push
 * handling, as a Firebase message's data does.
 */
public class CMIntentService extends CMBaseIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        AppComponent2 component = ((DiskApplication) getApplication()).getUserComponent();
        if (data != null && !component.isAnonymous()) {
            component.notificationsHelper().onMessageReceived(data);
        }
    }
}
