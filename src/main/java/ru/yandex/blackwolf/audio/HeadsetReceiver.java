/*
 * Forwards headset plug and audio-becoming-noisy broadcasts to a single listener while registered.
 * register() stores the listener and registers this receiver with the injected context using a
 * shared filter. onReceive() reads the broadcast and calls the matching listener method.
 * unregister() drops the listener and then unregisters.
 */
package ru.yandex.blackwolf.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DiskApplication;

public class HeadsetReceiver extends BroadcastReceiver {

    /**
     * Built once in the static block and shared by all instances. It matches only the two actions
     * that onReceive handles.
     */
    private static final IntentFilter headsetFilter;

    private final Context context;

    public interface HeadsetListener {
        void onHeadsetPlugged();

        void onHeadsetUnplugged();

        void onBecomingNoisy();
    }

    static {
        headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    private HeadsetListener listener;

    @Inject
    public HeadsetReceiver(Context context) {
        this.context = context;
    }

    public void unregister() {
        // Cleared before unregistering, so any broadcast still delivered afterwards hits the null
        // check in onReceive and is ignored.
        listener = null;
        try {
            context.unregisterReceiver(this);
        } catch (RuntimeException e) {
            // Android throws IllegalArgumentException when the receiver is not registered. Calling
            // unregister twice, or before register, therefore only logs a warning.
            AppLog.warning("HeadsetReceiver", "unregister", e);
        }
    }

    public void register(HeadsetListener listener) {
        this.listener = listener;
        context.registerReceiver(this, headsetFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        if (listener == null) return;
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A state of 0 calls onHeadsetUnplugged and 1 calls onHeadsetPlugged. A missing extra
            // defaults to -1 and triggers neither callback.
            int state = intent.getIntExtra("state", -1);
            if (state == 0) {
                listener.onHeadsetUnplugged();
            }
            else if (state == 1) {
                listener.onHeadsetPlugged();
            }
        }
        else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            listener.onBecomingNoisy();
        }
    }
}
