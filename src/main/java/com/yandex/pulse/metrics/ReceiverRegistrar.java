/*
 * Wraps receiver registration so that an IllegalArgumentException from registerReceiver becomes a
 * null result, and, from API 24 on, an unregister failure caused by DeadSystemException is
 * swallowed while other RuntimeExceptions are rethrown.
 */
package com.yandex.pulse.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.DeadSystemException;

public class ReceiverRegistrar {

    public static Intent registerReceiver(
            Context context,
            BroadcastReceiver receiver,
            IntentFilter filter) {
        try {
            return context.registerReceiver(receiver, filter);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void unregisterReceiver(
            Context context,
            BroadcastReceiver receiver) {
        // DeadSystemException exists only from API 24, so older platforms call unregister without
        // the cause check and let any exception propagate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                context.unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                if (!(e.getCause() instanceof DeadSystemException)) {
                    throw e;
                }
            }
        } else {
            context.unregisterReceiver(receiver);
        }
    }
}
