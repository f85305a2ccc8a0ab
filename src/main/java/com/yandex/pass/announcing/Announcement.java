package com.yandex.pass.announcing;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A broadcast telling other apps that the accounts changed: what happened, why, which package
 * sent it and when (time since boot, so sender and receiver on one device share the clock).
 */
public class Announcement {

    @NonNull
    public final String action;
    @Nullable
    public final String reason;
    @Nullable
    public final String sender;
    public final long createdAt;
    /**
     * Milliseconds from sending to receiving; 0 for one made here or one without a send time.
     */
    public final long speed;

    private Announcement(@NonNull String action, @Nullable String reason, @Nullable String sender,
                         long createdAt, long speed) {
        this.action = action;
        this.reason = reason;
        this.sender = sender;
        this.createdAt = createdAt;
        this.speed = speed;
    }

    @NonNull
    public static Announcement from(@NonNull String action, @Nullable String reason,
                                    @Nullable String sender, long createdAt) {
        return new Announcement(action, reason, sender, createdAt, 0);
    }

    @NonNull
    public static Announcement from(@NonNull Intent intent, long now) {
        long createdAt = intent.getLongExtra("created", 0);
        String action = intent.getAction();
        return new Announcement(action == null ? "" : action,
                intent.getStringExtra("reason"),
                intent.getStringExtra("sender"),
                createdAt,
                createdAt > 0 ? now - createdAt : 0);
    }

    @NonNull
    public Intent toIntent() {
        Intent intent = new Intent(action);
        intent.putExtra("reason", reason);
        intent.putExtra("sender", sender);
        intent.putExtra("created", createdAt);
        return intent;
    }
}
