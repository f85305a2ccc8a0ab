/*
 * Runs one sync pass over the files marked for offline access. It reads them from the database,
 * fetches their current remote metadata in one request and passes each result to an
 * OfflineFilesSyncer built on the same cursor. The syncer's prepare, syncItem and commit run in
 * that order, and the cursor is closed and finishSync called however the pass ends. performSync
 * returns false when nobody is logged in or nothing is marked, returns true after a completed
 * pass, and lets fetch and sync exceptions propagate.
 */
package ru.yandex.blackwolf.offline;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemInfo;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;

public class OfflineFilesSyncOperation {

    private final DiskDatabase database;
    private final CredentialsManager credentials;
    private final RemoteRepo remoteClient;
    private final OfflineFilesSyncerFactory syncerFactory;

    @Inject
    public OfflineFilesSyncOperation(DiskDatabase database, CredentialsManager credentials,
            RemoteRepo remoteClient, OfflineFilesSyncerFactory syncerFactory) {
        this.database = database;
        this.credentials = credentials;
        this.remoteClient = remoteClient;
        this.syncerFactory = syncerFactory;
    }

    public boolean performSync() throws TemporaryException, PermanentException, SyncException {
        if (credentials.getActiveCredentials() == null) {
            if (DebugFlags.enabled) {
                AppLog.verbose("OfflineFilesSync", "User not logged in. OfflineFilesSyncOperation finished");
            }
            return false;
        }
        // The cursor is owned here. It is closed directly on the empty path and otherwise in the
        // finally block below.
        DiskItemCursor cursor = database.queryMarkedFiles();
        if (cursor.isEmpty()) {
            cursor.close();
            AppLog.info("OfflineFilesSync",
                    "Offline files collection is empty. Finishing OfflineFilesSyncOperation");
            return false;
        }
        // Created before the try block, so finishSync in the finally block always has a syncer to
        // call.
        OfflineFilesSyncer offlineFilesSyncer = syncerFactory.createSyncer(cursor);
        try {
            List files = new ArrayList<>();
            for (DiskFileItem item : cursor) {
                files.add(item.getPath());
            }
            if (DebugFlags.enabled) {
                AppLog.verbose("OfflineFilesSync", "files for sync: " + files);
            }
            // The request carries every marked path collected above, in cursor order.
            List<DiskItemInfo> infos = remoteClient.fetchFileItems(files);
            // prepare is called only after the fetch succeeds, so a network failure leaves the
            // syncer unstarted while finishSync still runs in finally.
            offlineFilesSyncer.prepare();
            for (DiskFileItem item : infos) {
                offlineFilesSyncer.syncItem(item);
            }
            offlineFilesSyncer.commit();
        } finally {
            cursor.close();
            offlineFilesSyncer.finishSync();
        }
        // Reached only if commit returned normally; an empty infos list still counts as a
        // completed pass.
        return true;
    }

}
