/*
 * Sync adapter for offline files: startSync queues an offline-sync request followed by a download
 * request, and the base class then waits. A Viewed event ends the wait as a failure, and a
 * Searched event ends it as a normal finish.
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
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

@AutoFactory(allowSubclasses = true)
public class OfflineSyncAdapter extends BaseSyncAdapter {

    @Inject
    public OfflineSyncAdapter(@Provided Context context, @Provided EventRegistrar listenerRegistry,
                              @Provided RequestListener commandExecutor,
                              @Provided CredentialsManager credentialsManager,
                              boolean autoInitialize) {
        super(context, listenerRegistry, commandExecutor, credentialsManager, autoInitialize);
    }

    @Override
    protected void startSync() {
        // Both requests are only queued here. The events below release the adapter thread, not the
        // return of these calls.
        commandExecutor.onRequest(new OfflineSyncCommandRequest());
        commandExecutor.onRequest(new DownloadCommandRequest());
    }

    @Subscribe
    public void on(Events.Viewed event) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("OfflineSyncAdapter", "OfflineSyncFailed");
        }
        // syncResult is null outside onPerformSync, so an event arriving then only sets the finish
        // flag and flags no error.
        if (syncResult != null) {
            syncResult.databaseError = true;
        }
        signalSyncFinished();
    }

    @Subscribe
    public void on(Events.Searched event) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("OfflineSyncAdapter", "OfflineSyncFinished");
        }
        signalSyncFinished();
    }

}
