/*
 * Implements MediaMonitor by starting and stopping MediaMonitoringService through the injected
 * Context. The explicit intent is built once in the constructor and reused, so both calls address
 * the same service component.
 */
package ru.yandex.blackwolf.monitoring;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.MediaMonitoringService;

public class MediaMonitorImpl implements MediaMonitor {

    private final Context context;
    private final Intent serviceIntent;

    @Inject
    public MediaMonitorImpl(Context context) {
        this.context = context;
        this.serviceIntent = new Intent(context, MediaMonitoringService.class);
    }

    @Override
    public void start() {
        // The debug flag only gates logging; the service start happens either way.
        if (DebugFlags.DEBUG) {
            AppLog.verbose("MediaMonitorImpl", "starting monitoring service...");
        }
        context.startService(serviceIntent);
    }

    @Override
    public void stop() {
        context.stopService(serviceIntent);
    }

}
