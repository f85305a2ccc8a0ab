/*
 * Broadcasts Announcement objects as intents that only this app's own package can receive, one at
 * a time; sendAnnounces walks a list through sendAnnounce in order.
 */
package com.yandex.pass.announcing;

import android.content.Context;
import android.content.Intent;

import com.yandex.pass.account.Logger2;

import java.util.List;

public class AnnounceSender {

    public final Context context;

    public AnnounceSender(Context context) {
        this.context = context;
    }

    public void sendAnnounce(Announcement announce) {
        Logger2.log("sendAnnounce: " + announce);
        Intent intent = announce.toIntent();
        // setPackage limits delivery to receivers inside the sending app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendAnnounces(List<Announcement> announces) {
        for(Announcement announce: announces) {
            sendAnnounce(announce);
        }
    }
}
