/*
 * Brings folders marked for offline use up to date with the server, one folder at a time.
 * syncOfflineDirs walks the marked folders and calls remoteClient.enqueueSync with a
 * StoringToDbIndexHandler that writes into dirsTable. When the index brought items, the folder is
 * gone on the server, downloadManager still has it, or the local copy looks incomplete, the
 * folder's rows are replayed through an OfflineFolderSyncer in syncDirectory. Then the local etag
 * is cleared, parents are synced and the progress listener refreshed. Each folder's mark is
 * re-read between steps, because it can be removed while the loop runs.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import com.google.common.collect.Iterables;
import com.google.common.io.Files;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.client.IndexNotExistsException;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.remote.webdav.RequestHeaders;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.PerfTimer;
import ru.yandex.util.FilePath;

public class OfflineFoldersSync {
    private final Context context;
    private final RemoteRepo remoteClient;
    private final DownloadQueueManager downloadManager;
    private final OfflineDirsTable dirsTable;
    private final DiskDatabase offlineProvider;
    private final Storage storage;
    private final OfflineFolderSyncerFactory syncSessionFactory;
    private final OfflineProgressListener progressListener;
    private final UnmarkedStorageSyncHandler fileListFetcher;
    private final RequestListener syncService;

    /**
     * OfflineFoldersSyncFactory builds instances by passing each provider's value to this
     * constructor in this order.
     */
    @Inject
    public OfflineFoldersSync(final Context context, final RemoteRepo remoteClient, final DownloadQueueManager downloadManager, final OfflineDirsTable dirsTable, final DiskDatabase offlineProvider, final Storage storage, final OfflineFolderSyncerFactory syncSessionFactory, final OfflineProgressListener progressListener, final UnmarkedStorageSyncHandler fileListFetcher, final RequestListener syncService) {
        this.context = context;
        this.remoteClient = remoteClient;
        this.downloadManager = downloadManager;
        this.dirsTable = dirsTable;
        this.offlineProvider = offlineProvider;
        this.storage = storage;
        this.syncSessionFactory = syncSessionFactory;
        this.progressListener = progressListener;
        this.fileListFetcher = fileListFetcher;
        this.syncService = syncService;
    }

    /**
     * Wraps the single folder path in a MarkOfflineCommandRequest and hands it to syncService;
     * called only when the folder turns out to be unmarked right after its sync step.
     */
    private void sendMarkOfflineCommand(final String dir) {
        final MarkOfflineCommandRequest cmd = new MarkOfflineCommandRequest(false, CollectionUtils2.singletonList(dir), false, false);
        syncService.onRequest(cmd);
    }

    /**
     * Session is released in the finally block even if resolving a folder throws; commit() runs
     * only when the cursor was walked to the end.
     */
    private void syncDirectory(final FilePath dir) throws SyncException {
        // The syncer is built from offlineProvider.getItemOrRoot(dir), and fileListFetcher is
        // attached before prepare(). prepare() runs outside the try, so if it throws, finishSync()
        // is not called.
        OfflineFolderSyncer syncSession = syncSessionFactory.createSyncer(offlineProvider.getItemOrRoot(dir));
        syncSession.addListener(fileListFetcher);
        syncSession.prepare();
        try {
            // Try-with-resources closes the cursor even when syncRecord throws, and it is closed
            // before finishSync runs.
            try (OfflineDirsTable.FileIndexCursor cursor = dirsTable.listChildren(FilePath.toPath(dir))) {
                // Timer output only traces how many rows were walked; it does not change the sync.
                PerfTimer timer = new PerfTimer("OfflineFoldersSync", 100);
                timer.log("collecting items started");
                while (cursor.moveToNext()) {
                    // Invisible rows are skipped; every other row below the folder is resolved.
                    if (!cursor.isInvisible()) {
                        syncSession.syncRecord(cursor);
                    }
                    timer.logEvery("collected " + cursor.getPosition() + " items");
                }
                timer.log("collecting items finished");
                syncSession.commit();
            }
        } finally {
            syncSession.finishSync();
        }
    }

    /**
     * Clears the folder's local etag, then calls syncParents for the same path; syncOfflineDirs
     * calls this only after syncDirectory returns normally.
     */
    private void clearDirectoryMarks(final FilePath dir) {
        offlineProvider.clearEtagLocal(dir);
        offlineProvider.syncParents(dir);
    }

    /**
     * A missing database item gives false; an existing item counts only if its offline mark is
     * exactly MARKED.
     */
    private boolean isMarkedOffline(final String dir) {
        DiskFileItem dirItem = offlineProvider.findItem(new FilePath(dir));
        return dirItem != null && dirItem.getOfflineMark() == FileItem.OfflineMark.MARKED;
    }

    /**
     * Returns the index etag of the first row dirsTable.findFile yields, or null when there is no
     * row. A null result also decides whether a missing-index error gets a retry in
     * syncOfflineDirs.
     */
    private String queryIndexId(final String dir) {
        String id = null;
        try (OfflineDirsTable.FileIndexCursor cursor = dirsTable.findFile(dir)) {
            if (cursor.moveToFirst()) {
                id = cursor.getIndexEtag();
            }
        }
        return id;
    }

    /**
     * Compares the folder size known to downloadManager with the value storage.ensureFreeSpace
     * returns for that size, and equal values count as enough. Example: dirSize 500 with free 500
     * gives true; with free 499 it gives false.
     */
    private boolean hasEnoughSpace(final String dir) {
        long dirSize = downloadManager.getSizeByPath(dir);
        long freeSpace = storage.ensureFreeSpace(dirSize);
        if (DebugFlags.enabled) {
            AppLog.verbose("OfflineFoldersSync", "enoughSpaceForOfflineDir: " + dir + ", dir=" + dirSize + ", free=" + freeSpace);
        }
        return dirSize <= freeSpace;

    }

    /**
     * The local copy counts as damaged when the folder is missing, is not a directory, or when the
     * database lists more children than exist on disk.
     */
    private boolean isDirectoryCorrupted(final String dir) {
        File localDir = new File(storage.getCurrentDir(), dir);
        if (!localDir.exists() || !localDir.isDirectory()) {
            return true;
        }
        long indexFiles = offlineProvider.countChildren(dir);
        // depthFirstPreOrder yields localDir itself plus every entry under it, so one is
        // subtracted below. Example: 3 indexed and 4 traversed gives 3 > 3, false; 5 indexed and 4
        // traversed gives true.
        long localFiles = Iterables.size(Files.fileTraverser().depthFirstPreOrder(localDir));
        return indexFiles > localFiles - 1;
    }

    /**
     * @return true if sync was performed
     */
    public boolean syncOfflineDirs() throws SyncException, TemporaryException, PermanentException {
        // Without active credentials nothing is synced, and false is returned before any database
        // access.
        if (CredentialsManager.getInstance(context).getActiveCredentials() == null) {
            if (DebugFlags.enabled) {
                AppLog.verbose("OfflineFoldersSync", "User not logged in. OfflineFoldersSyncOperation finished");
            }
            return false;
        }
        // The list is read once; folders marked later wait for the next call, and folders unmarked
        // meanwhile are skipped by isMarkedOffline inside the loop.
        final List<String> offlineDirs = offlineProvider.getMarkedDirs();
        final int count = offlineDirs.size();
        if (DebugFlags.enabled) {
            AppLog.verbose("OfflineFoldersSync", "offlineDirs: " + count);
        }
        boolean res = false;
        for (int currentIndex = 0; currentIndex < count; ++currentIndex) {
            final String dir = offlineDirs.get(currentIndex);
            if (isMarkedOffline(dir)) { // it may be unmarked while cycle is running
                final String parentIndexId = queryIndexId(dir);
                final StoringToDbIndexHandler storingHandler = new StoringToDbIndexHandler(dirsTable);
                final String downloadDir = storage.getCachePath();
                boolean nonExists = false;
                // Only IndexNotExistsException is handled here; TemporaryException and
                // PermanentException from enqueueSync end the whole pass.
                try {
                    remoteClient.enqueueSync(dir, parentIndexId, RequestHeaders.backgroundActivityHeaders, storingHandler, downloadDir);
                } catch (IndexNotExistsException e) {
                    dirsTable.removeDir(dir);
                    try {
                        if (parentIndexId == null) {
                            throw e;
                        }
                        remoteClient.enqueueSync(dir, null, RequestHeaders.backgroundActivityHeaders, storingHandler, downloadDir);
                    } catch (IndexNotExistsException e2) {
                        if (DebugFlags.enabled) {
                            AppLog.verbose("OfflineFoldersSync", "index for dir '" + dir + "' not exists on server - will be deleted");
                        }
                        nonExists = true;
                    }
                }
                if (isMarkedOffline(dir)) { // it may be unmarked while we sync its index
                    // The checks stop at the first true one, so the disk walk in
                    // isDirectoryCorrupted runs only when the other three are false.
                    if (storingHandler.hasItems() || nonExists || downloadManager.hasPath(dir) || isDirectoryCorrupted(dir)) {
                        final FilePath path = FilePath.of(dir);
                        syncDirectory(path);
                        clearDirectoryMarks(path);
                        progressListener.refresh();
                    }
                    // If the mark was lost during the sync, a mark command is sent for this
                    // folder.
                    if (!isMarkedOffline(dir)) {
                        sendMarkOfflineCommand(dir);
                    }
                    // The rest count is the number of folders after this one in the list. Example:
                    // with 5 folders, currentIndex 4 gives 0 and currentIndex 1 gives 3.
                    if (!hasEnoughSpace(dir)) {
                        progressListener.notifyNotEnoughSpace(dir, count - currentIndex - 1);
                    }
                    // true means at least one folder was still marked after its index step,
                    // whether or not it was resynced.
                    res = true;
                }
            }
        }
        return res;
    }
}
