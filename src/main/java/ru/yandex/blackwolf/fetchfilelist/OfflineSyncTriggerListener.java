/*
 * Forwards sync events to a status-tracking listener and, once a sync ends, sends an offline sync
 * command if that listener reports the run as synced.
 */
package ru.yandex.blackwolf.fetchfilelist;

import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

public class OfflineSyncTriggerListener extends ForwardingSyncListener {

    private final BaseSyncListener statusSource;
    private final RequestListener commandService;

    public OfflineSyncTriggerListener(BaseSyncListener statusSource, RequestListener commandService) {
        super(statusSource);
        this.statusSource = statusSource;
        this.commandService = commandService;
    }

    @Override
    public void onSyncFinished() {
        // Forwarding first lets the source settle its final state before isSynced is read.
        super.onSyncFinished();
        if (statusSource.isSynced()) {
            commandService.onRequest(new OfflineSyncCommandRequest());
        }
    }

}
