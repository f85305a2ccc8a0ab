/*
 * show posts one notification per account under TAG with the uid as its id, so a new push for that
 * account replaces the earlier one. handle cancels it with the same key. Both tap targets open
 * SuspiciousEnterActivity with the payload and differ only by action and request code.
 */
package com.yandex.pass.account.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.yandex.pass.R;
import com.yandex.pass.map.SuspiciousEnterActivity;

/**
 * The security prompt of a push as a notification, one per account: a tap opens the prompt, its action goes
 * straight to changing the password; the prompt takes the notification away once it is open.
 */
public class PushPayloadHandler {

    private static final String CHANNEL_ID = "com.yandex.pass";
    private static final String TAG = "passport_push";

    private final Context context;

    public PushPayloadHandler(Context context) {
        this.context = context;
    }

    public void show(PushPayload payload) {
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.passport_push_warn_title), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.passport_push_warn_title))
                .setContentText(payload.getLocation())
                .setAutoCancel(true)
                .setContentIntent(prompt(payload, null))
                .addAction(0, context.getString(R.string.passport_push_warn_change_password),
                        prompt(payload, "com.yandex.pass.internal.CHANGE_PASSWORD"));
        // The id is the uid cast to int, which keeps its low 32 bits; handle must use the same tag
        // and id.
        NotificationManagerCompat.from(context).notify(TAG, (int) payload.getUid(), builder.build());
    }

    public void handle(PushPayload payload) {
        NotificationManagerCompat.from(context).cancel(TAG, (int) payload.getUid());
    }

    private PendingIntent prompt(PushPayload payload, String action) {
        Intent intent = new Intent(context, SuspiciousEnterActivity.class).setAction(action)
                .putExtra("push_payload", payload);
        // Extras are ignored when PendingIntents are matched, so distinct request codes keep each
        // account's two intents apart and stop FLAG_UPDATE_CURRENT from overwriting another
        // account's payload. Uid 7 gives 14 for the tap and 15 for change password.
        return PendingIntent.getActivity(context, 2 * (int) payload.getUid() + (action == null ? 0 : 1), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
