/*
 * Runs the download queue one item at a time. processQueue takes the queue's current item, reuses
 * a matching temp file, picks a download step for the item's type and runs it, then records the
 * result in the file database or copies it to a chosen destination. Success and cancellation move
 * on to the next item by dispatching a new DownloadCommandRequest, while transient errors retry in
 * place by calling processQueue again after a pause. The download state, the queue's progress
 * records and the WiFi lock are shared across these paths; the lock is acquired before a download
 * starts and released on each path that stops processing.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;
import android.util.Log;

import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;
import com.yandex.disk.client.exceptions.FileModifiedException;
import com.yandex.disk.client.exceptions.PreconditionFailedException;
import com.yandex.disk.client.exceptions.RangeNotSatisfiableException;
import com.yandex.disk.client.exceptions.RemoteFileNotFoundException;
import com.yandex.disk.client.exceptions.ServerWebdavException;
import com.yandex.disk.client.exceptions.ServiceUnavailableWebdavException;
import com.yandex.disk.client.exceptions.UnknownServerWebdavException;
import com.yandex.disk.client.exceptions.WebdavClientInitException;
import com.yandex.disk.client.exceptions.WebdavNotAuthorizedException;
import com.yandex.disk.client.exceptions.WebdavUserNotInitialized;
import com.yandex.disk.syns.SyncSettings;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem2;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.WifiLockHolder;
import ru.yandex.blackwolf.WifiLockManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.publicpage.PublicPageDownloadHelper;
import ru.yandex.blackwolf.remote.PublicApi;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.MediaScanner;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.util.FilePath;
import ru.yandex.util.Hash;

public class DownloadQueueProcessor {

    private static final String TAG = "DownloadQueueProcessor";

    private final DownloadQueueManager downloadQueue;

    private final Storage storage;

    private final RemoteRepo webDavClient;

    private final DiskDatabase fileInfoStore;

    private final DownloadState downloadStateManager;

    private final OfflineProgressListener offlineSyncManager;

    private final EventSink eventSender;

    private final RequestListener commandDispatcher;

    private final FileSystem fileSystem;

    private final SyncSettings syncState;

    /**
     * Used only to wait between retry attempts in handleDownloadError.
     */
    private final Clock throttle;

    /**
     * WiFi lock for downloads: acquired before each attempt and released when processing stops.
     */
    private final WifiLockHolder downloadNotifier;

    private final Context context;

    private final CrashReporter errorReporter;

    private final AnalyticsAgent statsReporter;

    /**
     * Receives the remote path and the final file path after a download to a chosen destination.
     */
    private final FileEventListener cachePathMapper;

    /**
     * FileSystem comes from its shared instance rather than being injected, and only the download
     * lock is kept from the WifiLockManager.
     */
    public DownloadQueueProcessor(Context context, DiskDatabase fileInfoStore, DownloadQueueManager downloadQueue,
            SyncSettings syncState, Storage storage, Clock throttle,
            DownloadState downloadStateManager, OfflineProgressListener offlineSyncManager,
            EventSink eventSender, RequestListener commandDispatcher, AnalyticsAgent statsReporter,
            WifiLockManager wifiLockManager,
            RemoteRepo webDavClient, FileEventListener cachePathMapper, CrashReporter errorReporter) {
        this.context = context;
        this.fileInfoStore = fileInfoStore;
        this.syncState = syncState;
        this.storage = storage;
        this.throttle = throttle;
        this.downloadQueue = downloadQueue;
        this.downloadStateManager = downloadStateManager;
        this.offlineSyncManager = offlineSyncManager;
        this.eventSender = eventSender;
        this.commandDispatcher = commandDispatcher;
        this.fileSystem = FileSystem.getInstance();
        this.statsReporter = statsReporter;
        this.downloadNotifier = wifiLockManager.getDownloadLock();
        this.webDavClient = webDavClient;
        this.cachePathMapper = cachePathMapper;
        this.errorReporter = errorReporter;
    }

    /**
     * Returns the MD5 of the file, or null when the file does not exist or cannot be read; read
     * errors are logged only when debug flags are on.
     */
    private static String getFileHash(File f) {
        if (f.exists()) {
            try {
                return Hash.md5(f);
            } catch (IOException e) {
                if (DebugFlags.ENABLED) {
                    AppLog.verbose(TAG, "run", e);
                }
            }
        }
        return null;
    }

    /**
     * Chooses the etag passed to the download step for the cached copy at cache root plus
     * remotePath. For an item known to the database, its stored local etag is used. If none is
     * stored, the cache file's MD5 is computed, saved and used. If one is stored but the cache
     * file is gone, the stored value is cleared and null is returned. For a path unknown to the
     * database, the cache file's MD5 (or null) is returned without saving.
     */
    private String resolveEtag(String remotePath) {
        String cachePath = storage.getCachePath() + remotePath;
        File cacheFile = new File(cachePath);
        DiskFileItem item = fileInfoStore.findItem(new FilePath(remotePath));
        if (item != null) {
            String etag = item.getETagLocal();
            if (etag == null) {
                String fileHash = getFileHash(cacheFile);
                if (fileHash != null) {
                    storeEtag(remotePath, fileHash);
                    etag = fileHash;
                }
            } else if (!cacheFile.exists()) {
                storeEtag(remotePath, null);
                etag = null;
            }
            return etag;
        }
        return getFileHash(cacheFile);
    }

    /**
     * Public-link items get the public page helper with no credentials check. Other items need
     * active credentials and get a ResumeDownloadTask; without credentials null is returned, and
     * processQueue then stops.
     */
    private DownloadStep createDownloadHelper(DownloadQueueItem entry, String path,
            DownloadProgressCallback callback, String etag) {
        DownloadQueueItem.Type type = entry.getType();
        if (type == DownloadQueueItem.Type.PUBLIC_FILE || type == DownloadQueueItem.Type.PUBLIC_DIR) {
            return new PublicPageDownloadHelper(fileInfoStore, webDavClient,
                    downloadQueue, storage, fileSystem, entry, path, etag, callback, eventSender);
        } else if (CredentialsManager.getInstance(context).getActiveCredentials() == null) {
            return null;
        } else {
            return new ResumeDownloadTask(storage, fileSystem, webDavClient,
                    downloadQueue, entry, path, etag, callback, eventSender);
        }
    }

    /**
     * If another item is current, processing continues through a new DownloadCommandRequest rather
     * than by recursion, and the WiFi lock stays held. Otherwise the download state is reset and
     * the lock is released.
     */
    private void scheduleNext() {
        DownloadQueueItem currentItem = downloadQueue.getCurrentItem();
        if (currentItem != null) {
            commandDispatcher.onRequest(new DownloadCommandRequest());
            return;
        }
        downloadStateManager.resetAndStart();
        downloadNotifier.release();
    }

    /**
     * retriesRemaining counts the extra attempts left for retryable errors; initialRun is true
     * only for the call from startProcessing. Example: startProcessing(2) with the server
     * unavailable every time makes three attempts, with 2, 1 and 0 retries left, and the last
     * failure is handled as final.
     */
    private void processQueue(int retriesRemaining, boolean initialRun) {
        DownloadQueueItem item = downloadQueue.getCurrentItem();
        if (item == null) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(TAG, "No items in download queue, finished.");
            }
            // Only a session that has reported progress is closed out; the id is cleared to -1
            // before completing and resetting.
            if (downloadStateManager.getProgress() != null) {
                downloadStateManager.setDownloadId(-1);
                downloadStateManager.completeDownload();
                downloadStateManager.resetAndStart();
            }
            downloadNotifier.release();
            return;
        }

        // Stops without downloading when isSyncBlocked rejects the item under the current sync
        // settings; the lock is released even though none was acquired in this call.
        if (DownloadProgressCallback.isSyncBlocked(item, syncState)) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(TAG, "offline download switched off");
            }
            downloadNotifier.release();
            return;
        }

        // An item with the same source and destination that already has a temp path passes that
        // path to the current item, so both use one temp file.
        for (DownloadQueueItem other : this.downloadQueue.getAllItems()) {
            FilePath tempPath = other.getTemp();
            if (tempPath != null && isSameItem(item, other)) {
                item.setTemp(tempPath);
                downloadQueue.updateItem(item);
            }
            if (isDirectDownloadType(item)) {
                deleteLocalFile(tempPath);
                downloadQueue.removeItem(other);
            }
        }

        // If the scan found no temp path, the first item listed between the same source and
        // destination that has one supplies it.
        if (item.getTemp() == null) {
            linkDuplicateItem(item);
        }

        // From here on, every exit either releases the lock or keeps it while handing off in
        // scheduleNext.
        downloadStateManager.setDownloadId(item.getProgress());
        downloadNotifier.acquire();

        String remotePath = buildRemotePath(item);
        String fileName = item.getSource().getName();
        // With a destination the file goes to destination/fileName, e.g. source /Photos/a.jpg with
        // destination /sdcard/Download gives /sdcard/Download/a.jpg; without one it goes to the
        // cache root plus the remote path.
        boolean hasDestination = item.getDestination() != null;
        String downloadFileName;
        if (hasDestination) {
            downloadFileName = item.getDestination().getPath() + '/' + fileName;
        } else {
            downloadFileName = storage.getCachePath() + remotePath;
        }
        File targetFile = new File(downloadFileName);
        File targetDir = targetFile.getParentFile();
        // noinspection ResultOfMethodCallIgnored
        targetDir.mkdirs();
        // Parent folders are created before writing (the mkdirs result is ignored) and then made
        // accessible.
        storage.makeTreeAccessible(targetDir);
        // Two progress records feed the callback: the one for the item's progress task, looked up
        // by item.getProgress(), and the one for the item itself.
        ProgressValues progressInfo = this.downloadQueue.getProgress(item.getProgress());
        ProgressValues progress = this.downloadQueue.getItemProgress(item.getItemId());
        DownloadProgressCallback progressCallback = new DownloadProgressCallback(this.downloadQueue,
                item, progressInfo, progress, this.downloadStateManager, this.syncState);
        // Every analytics report below carries the remote path in these parameters.
        Map<String, String> params = Collections.singletonMap("path", remotePath);
        try {
            // When the state has no progress yet, the item's stored loaded and total values are
            // published first.
            if (this.downloadStateManager.getProgress() == null) {
                progressCallback.onProgress(progress.getLoaded(), progress.getTotal());
            }
            // Offline stats are attached only on the first attempt of a SYNC item; retries pass
            // initialRun false and skip this.
            if (initialRun && item.getType() == DownloadQueueItem.Type.SYNC) {
                progressCallback.setOfflineStats(this.statsReporter);
            }

            String etag = resolveEtag(remotePath);
            DownloadStep helper = createDownloadHelper(item, downloadFileName, progressCallback, etag);
            if (helper == null) {
                if (DebugFlags.ENABLED) {
                    AppLog.verbose(TAG, "Failed to create download helper. Looks like User not logged in, finished.");
                }
                this.downloadNotifier.release();
                return;
            }

            // When execute returns false and a destination is set, the file is copied from its
            // cache copy. If the cache file is longer than the space ensureSpaceFor returns,
            // DownloadNoSpaceAvailableException is thrown and handled as a final error. Otherwise
            // the file is copied through a buffer sized by computeChunkSize.
            if (!helper.execute() && hasDestination) {
                if (DebugFlags.ENABLED) {
                    AppLog.verbose(TAG, "File etag was checked but file is located in cache directory. Copy it.");
                }
                File sourceFile = new File(this.storage.getCachePath() + remotePath);
                long requiredSpace = sourceFile.length();
                long availableSpace = this.storage.ensureSpaceFor(targetDir, requiredSpace);
                if (sourceFile.length() > availableSpace) {
                    throw new DownloadNoSpaceAvailableException(targetDir.getPath(), requiredSpace);
                }
                byte[] buffer = new byte[FileCopier.computeChunkSize(requiredSpace)];
                FileCopier copier = new FileCopier(sourceFile, targetFile, buffer, progressCallback);
                copier.copy();

            }
            // Cache downloads update the file database with the MD5 of the written file;
            // destination downloads are reported to the cache path mapper and the media scanner
            // instead.
            this.storage.makeTreeAccessible(targetFile);
            if (!hasDestination) {
                saveDownloadedFile(remotePath, Hash.md5(targetFile), helper.getLocalPath(), targetFile.length());
            } else {
                this.cachePathMapper.onEvent(remotePath, downloadFileName);
                MediaScanner.scanMediaFile(targetFile, this.context);
            }
            // The item is finished before scheduleNext, which checks getCurrentItem to decide
            // whether to continue.
            this.onDownloadCompleted(item);
            this.downloadStateManager.onItemStarted(item);
            this.scheduleNext();
        } catch (CancelledDownloadException e2) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(TAG, "run: CancelledDownloadException");
            }
            this.deleteLocalFile(item.getTemp());
            this.downloadStateManager.completeDownload();
            this.scheduleNext();
            this.statsReporter.report("download_cancelled", CollectionUtils2.withEntry(params,
                    "download_exception", Log.getStackTraceString(e2)));
        } catch (ServiceUnavailableWebdavException e4) {
            if (DebugFlags.ENABLED) {
                AppLog.warning(TAG, e4);
            }
            handleDownloadError(item, retriesRemaining, progressCallback.getLastValues(), e4);
            this.statsReporter.report("download_server_unavailable", CollectionUtils2.withEntry(params,
                    "download_exception", Log.getStackTraceString(e4)));
        } catch (IOException e5) {
            if (DebugFlags.ENABLED) {
                AppLog.warning(TAG, e5);
            }
            // When the callback has already seen the whole file, at least one retry is granted:
            // retriesRemaining 0 becomes 1, so an I/O error after the last byte gets one more
            // attempt.
            if (progressCallback.isFinished()) {
                retriesRemaining = Math.max(retriesRemaining, 1);
            }
            handleDownloadError(item, retriesRemaining, progressCallback.getLastValues(), e5);
            this.statsReporter.report("download_io_error", CollectionUtils2.withEntry(params,
                    "download_exception", Log.getStackTraceString(e5)));
        } catch (RemoteFileNotFoundException | FileModifiedException | RangeNotSatisfiableException
        | ServerWebdavException | UnknownServerWebdavException | WebdavUserNotInitialized
        | WebdavNotAuthorizedException | WebdavClientInitException | PreconditionFailedException
        | DownloadNoSpaceAvailableException | StorageNameException e3) {
            if (DebugFlags.ENABLED) {
                AppLog.warning(TAG, e3);
            }
            // These errors are not retried. Lack of space cancels the download, a storage name
            // error fails the state with that error, a missing remote file finishes the item and
            // pauses, and the rest call updateStatus(false). Then the progress record of a
            // direct-type item is removed, the temp file is deleted and the lock is released.
            if (e3 instanceof DownloadNoSpaceAvailableException) {
                downloadStateManager.cancelDownload();
            } else if (e3 instanceof StorageNameException) {
                downloadStateManager.failWithError((StorageNameException) e3);
            } else if (e3 instanceof RemoteFileNotFoundException) {
                onDownloadCompleted(item);
                downloadStateManager.pauseDownload();
            } else {
                downloadStateManager.updateStatus(false);
            }
            removeItemIfNeeded(item);
            deleteLocalFile(item.getTemp());
            downloadNotifier.release();
            reportPermanentError(e3);
            statsReporter.report("download_permanent_error", CollectionUtils2.withEntry(params,
                    "download_exception", Log.getStackTraceString(e3)));
        } finally {
            // Runs on every path. After a retry returns, the nested call's finally has already
            // run, and this one then writes this attempt's last values.
            this.downloadQueue.updateProgressValues(item.getItemId(), progressCallback.getLastValues());
        }
    }

    /**
     * Sends the exception to the crash reporter under the last_download_exception key through
     * reportAsync.
     */
    private void reportPermanentError(Exception e) {
        if (DebugFlags.ENABLED) {
            AppLog.verbose(TAG, "permanentError", e);
        }
        this.errorReporter.reportAsync("last_download_exception", e, null);
    }

    private void storeEtag(String remotePath, String etag) {
        FilePath path = new FilePath(remotePath);
        this.fileInfoStore.setEtagLocal(path, etag);
    }

    /**
     * When the stored local etag already equals key, only the local etag is set to the new MD5.
     * Otherwise a new FileItem2 replaces the etag info; it holds that MD5, key as its mime type, a
     * media type guessed from key, a thumbnail flag for known types, and the size.
     */
    private void saveDownloadedFile(String remotePath, String etag, String key, long size) {
        FilePath path = new FilePath(remotePath);
        if (!isEtagUpToDate(path, key)) {
            FileItem2 fileItem = new FileItem2();
            fileItem.setEtag(etag);
            fileItem.setMimeType(key);
            String typeId = MediaTypes.getGuessedType(key);
            fileItem.setMediaType(typeId);
            fileItem.setHasThumbnail(MediaTypes.isKnownType(typeId));
            fileItem.setSize(size);
            this.fileInfoStore.setEtagInfo(path, fileItem);
        } else {
            this.fileInfoStore.setEtagLocal(path, etag);
        }
        // The folders above the file take their offline state from their children (an offline
        // folder stops syncing once its last file is saved) before offline progress refreshes.
        this.fileInfoStore.syncParents(path.getParent());
        // After the database update, offline progress is refreshed, a Confirmed event names the
        // path, and the path is taken off the sync schedule.
        this.offlineSyncManager.refresh();
        eventSender.post(new Events.Confirmed().setName(remotePath));
        fileInfoStore.unscheduleSync(path);
    }

    /**
     * progressCallback here holds the attempt's last progress values, not a callback. With retries
     * left, the values are saved, the clock waits 1000, and processQueue runs again with one fewer
     * retry and initialRun false. With none left, a direct-type item is detached from its progress
     * task, IOExceptions go to notifyFailed and other errors call updateStatus(true), then the
     * lock is released and the error is reported.
     */
    private void handleDownloadError(DownloadQueueItem item, int retriesRemaining,
            ProgressValues progressCallback, Exception error) {
        if (retriesRemaining > 0) {
            this.downloadQueue.updateProgressValues(item.getItemId(), progressCallback);
            this.throttle.sleep(1000);
            processQueue(retriesRemaining - 1, false);
        } else {
            if (isDirectDownloadType(item)) {
                // The old id is kept so its record can be deleted once the item has been saved
                // with progress -1 and INACTIVE.
                long progressId = item.getProgress();
                item.setProgress(-1);
                item.setState(DownloadQueueItem.State.INACTIVE);
                downloadQueue.updateItem(item);
                this.downloadQueue.deleteById(progressId);
            }

            if (error instanceof IOException) {
                this.downloadStateManager.notifyFailed((IOException)error);
            } else {
                downloadStateManager.updateStatus(true);
            }
            downloadNotifier.release();
            reportPermanentError(error);
        }
    }

    /**
     * Skips null paths and temp files still used by an unfinished queue item; after a successful
     * delete, the parent folder is passed to deleteFromCache.
     */
    private void deleteLocalFile(FilePath tempPath) {
        if (tempPath != null && !this.downloadQueue.hasUnfinished(tempPath)) {
            File file = this.fileSystem.createFile(tempPath.getPath());
            if (file.exists()) {
                boolean deleted = file.delete();
                if (DebugFlags.ENABLED) {
                    AppLog.verbose(TAG, "CancelledDownloadException: delete=" + deleted + ": " + file.getPath());
                }
                if (deleted) {
                    this.storage.deleteFromCache(file.getParentFile());
                }
            }
        }

    }

    /**
     * UI, AUDIO and the two public types count as direct downloads; SYNC and any other value do
     * not.
     */
    private static boolean isDirectDownloadType(DownloadQueueItem item) {
        DownloadQueueItem.Type type = item.getType();
        switch (type) {
            case UI:
            case AUDIO:
            case PUBLIC_FILE:
            case PUBLIC_DIR:
                return true;
            case SYNC:
                return false;
        }
        return false;
    }

    /**
     * True for the same source with both destinations null or both equal; a null destination never
     * matches a non-null one.
     */
    private boolean isSameItem(DownloadQueueItem taskA, DownloadQueueItem taskB) {
        if (!taskA.getSource().equals(taskB.getSource())) {
            return false;
        }
        FilePath pathA = taskA.getDestination();
        FilePath pathB = taskB.getDestination();
        return pathA == null && pathB == null || pathA != null && pathA.equals(pathB);
    }

    /**
     * True only when a local etag is stored for the path and equals remoteEtag; a missing item or
     * a null etag gives false.
     */
    private boolean isEtagUpToDate(FilePath pathToCheck, String remoteEtag) {
        DiskFileItem fileItem = this.fileInfoStore.findItem(new FilePath(pathToCheck.getPath()));
        String localEtag = null;
        if (fileItem != null) {
            localEtag = fileItem.getETagLocal();
        }

        return localEtag != null && localEtag.equals(remoteEtag);
    }

    /**
     * Public items resolve their path from their label and source path through PublicPathBuilder;
     * other items use the source path as is.
     */
    private String buildRemotePath(DownloadQueueItem entry) {
        String baseName = entry.getSource().getPath();
        DownloadQueueItem.Type type = entry.getType();
        if (type == DownloadQueueItem.Type.PUBLIC_FILE || type == DownloadQueueItem.Type.PUBLIC_DIR) {
            return PublicApi.PublicPathBuilder.resolvePath(entry.getLabel(), baseName);
        }
        return baseName;
    }

    /**
     * Marks the item finished. When isTaskNotQueued reports true for its progress task, that
     * task's record is deleted and markQueued is called.
     */
    private void onDownloadCompleted(DownloadQueueItem item) {
        this.downloadQueue.finishById(item.getItemId());
        if (this.downloadQueue.isTaskNotQueued(item.getProgress())) {
            if (DebugFlags.ENABLED) {
                AppLog.verbose(TAG, "BROADCAST_TASK completed" + item.getProgress());
            }
            this.downloadQueue.deleteById(item.getProgress());
            this.downloadStateManager.markQueued();
        }
    }

    /**
     * Takes the temp path of the first item from listBetween that has one; items without one are
     * skipped.
     */
    private void linkDuplicateItem(DownloadQueueItem item) {
        FilePath source = item.getSource();
        FilePath destination = item.getDestination();

        for (DownloadQueueItem other : this.downloadQueue.listBetween(source, destination)) {
            FilePath tempPath = other.getTemp();
            if (tempPath != null) {
                item.setTemp(tempPath);
                this.downloadQueue.updateItem(item);
                break;
            }
        }
    }

    /**
     * Only direct types lose their progress record; SYNC items keep theirs.
     */
    private void removeItemIfNeeded(DownloadQueueItem item) {
        if (isDirectDownloadType(item)) {
            this.downloadQueue.deleteById(item.getProgress());
        }

    }

    /**
     * Entry point: initialRun is true only here, and retries pass false.
     */
    public void startProcessing(int retriesRemaining) {
        processQueue(retriesRemaining, true);
    }
}
