/*
 * Tracks the battery power state and plug type from the battery-changed broadcast and tells a
 * listener when either changes. register subscribes and seeds the state from the intent it gets
 * back. onReceive updates the state on each broadcast. A change posts message 0 to a handler,
 * whose callback passes the current values to the listener, but only while registered. Plug type
 * is tracked only while charging and is -1 otherwise.
 */
package com.yandex.pulse.processcpu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Message;

import com.yandex.pulse.metrics.MessageHandler;
import com.yandex.pulse.metrics.ReceiverRegistrar;

import ru.yandex.blackwolf.DiskApplication;

class PowerStateChangeDetector extends BroadcastReceiver {
    interface PowerStateListener {
        void onPowerStateChanged(int powerState, int plugType);
    }

    private final Context context;
    private final IntentFilter filter;
    private final PowerStateListener listener;

    private final MessageHandler.MessageCallback callback = this::handleMessage;
    private final MessageHandler handler;

    /**
     * Set once by register and never cleared here; it blocks a second registration and gates
     * notifyListener.
     */
    private boolean registered;

    // 0 -- разряжается, 1 -- не заряжается, 2 -- заряжается, 3 -- заряжена, -1 -- неизвестно
    private int powerState = -1;

    // 0 -- USB, 1 -- сеть, 2 -- беспроводная зарядка, -1 -- неизвестно
    private int plugType = -1;

    /**
     * When true, a change found in the intent at registration posts no notification, and callers
     * read that state through getPowerState instead; later broadcasts still notify.
     */
    private boolean notifyInitially;

    PowerStateChangeDetector(Context context,
                             PowerStateListener listener,
                             boolean notifyInitially) {
        this.handler = new MessageHandler(callback);
        this.context = context;
        this.listener = listener;
        this.notifyInitially = notifyInitially;
        this.filter = new IntentFilter();
        this.filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    private void handleMessage(Message msg) {
        if (msg.what == 0) {
            notifyListener();
        }
    }

    /**
     * Maps the status and plug extras onto the codes above, then applies them, and returns true
     * only when the stored state changes. An unknown status (-1) never overwrites a known
     * powerState, but it does reset plugType to -1 and returns false. While charging, a change of
     * plug type alone also counts, for example USB 0 to AC 1, unless the new plug type is unknown.
     */
    private boolean updateFromIntent(Intent intent) {
        int receivedPowerState;
        int receivedPlugType;

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                receivedPowerState = 2;
                switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        receivedPlugType = 1;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        receivedPlugType = 0;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        receivedPlugType = 2;
                        break;
                    default:
                        receivedPlugType = -1;
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                receivedPowerState = 0;
                receivedPlugType = -1;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                receivedPowerState = 1;
                receivedPlugType = -1;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                receivedPowerState = 3;
                receivedPlugType = -1;
                break;
            default:
                receivedPowerState = -1;
                receivedPlugType = -1;
        }

        if (receivedPowerState != powerState) {
            if (receivedPowerState != -1) {
                powerState = receivedPowerState;
                plugType = receivedPlugType;
                return true;
            }
            plugType = -1;
        } else if (powerState == 2) {
            if (receivedPlugType != plugType) {
                if (receivedPlugType != -1) {
                    plugType = receivedPlugType;
                    return true;
                }
            }
        }

        return false;
    }

    private void notifyListener() {
        if (!registered) {
            return;
        }
        listener.onPowerStateChanged(powerState, plugType);
    }

    int getPowerState() {
        return powerState;
    }

    void register() {
        if (registered) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // A non-null result seeds the state before any broadcast arrives; with null, the state
        // stays -1 until the first broadcast.
        Intent intent = ReceiverRegistrar.registerReceiver(context, this, this.filter);
        registered = true;

        if (intent != null) {
            if (updateFromIntent(intent) && !notifyInitially) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        if (updateFromIntent(intent)) {
            // The listener is called from the handler's callback, not from here. Each change posts
            // its own message, and each delivery reads the latest state, not the state at the time
            // of posting.
            handler.sendEmptyMessage(0);
        }
    }
}
