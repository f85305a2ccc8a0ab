/*
 * NotificationRenderer variant whose voice button visibility follows the voice engine's
 * availability rather than the presence of a click intent.
 */
package ru.yandex.searchlib.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.yandex.searchlib.voice.VoiceEngine;

public class SampleNotificationRenderer extends NotificationRenderer {

    @Override
    protected void renderVoiceButton(
            @NonNull final RemoteViews remoteViews,
            @Nullable final PendingIntent voiceSearchClick) {
        // the voice button gets no click handler here
    }

    @Override
    protected boolean isVoiceAvailable(
            @NonNull Context context,
            @NonNull final VoiceEngine voiceEngine,
            @Nullable PendingIntent clickIntent) {
        // The button can be shown even when voiceSearchClick is null.
        return voiceEngine.isAvailable(context);
    }

}
