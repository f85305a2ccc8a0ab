/*
 * Sync adapter for the photoslice: startSync queues one photoslice sync request and the base class
 * waits. An Unloaded event ends the wait as a failure and a Toggled event ends it as a success. A
 * Grouped event or a cancel, both handled in the base class, also ends it.
 */
package com.yandex.disk.syns;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

@AutoFactory(allowSubclasses = true)
public class PhotoSyncAdapter extends BaseSyncAdapter {

    @Inject
    public PhotoSyncAdapter(@Provided Context context, @Provided EventRegistrar listenerRegistry,
                            @Provided RequestListener commandExecutor,
                            @Provided CredentialsManager credentialsManager,
                            boolean autoInitialize) {
        super(context, listenerRegistry, commandExecutor, credentialsManager, autoInitialize);
    }

    @Override
    protected void startSync() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("PhotoSyncAdapter", "startSync");
        }
        // The request is only queued here. The adapter thread stays blocked until one of the
        // events below arrives.
        commandExecutor.onRequest(new SyncPhotosliceCommandRequest());
    }

    @Subscribe
    public void on(Events.Unloaded event) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("PhotoSyncAdapter", "SyncPhotosliceFailed");
        }
        // syncResult is null outside onPerformSync; then only the finish flag is set.
        if (syncResult != null) {
            syncResult.databaseError = true;
        }
        signalSyncFinished();
    }

    @Subscribe
    public void on(Events.Toggled event) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("PhotoSyncAdapter", "SyncPhotosliceSucceeded");
        }
        signalSyncFinished();
    }

}
