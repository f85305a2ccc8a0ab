/*
 * Deletes local copies of uploaded files once the remote side agrees they can go, and reports
 * progress and the outcome through events. With write-storage permission, execute marks cleanup in
 * progress and runs runCleanupLoop. That loop pages through the upload queue ten rows at a time,
 * re-hashes each source file, keeps those whose md5 still matches, and sends them to
 * remote.canDelete in batches of ten. Each item's outcome is written through updateCleanupState,
 * which also advances the checkedFiles counter used by progress events: 2 after a deletion, 3 for
 * a skipped or undeleted file, 4 for a network failure or a file under a root lacking permission.
 * Afterwards a result event carries the freed size and error flag, and a new check request goes to
 * the scheduler; without permission, pending cleanup is reset instead.
 */
package ru.yandex.blackwolf.cleanup.command;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import androidx.core.content.ContextCompat;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.autoupload.observer.MediaStoreHelper;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.QueueCursor;
import ru.yandex.blackwolf.remote.CleanupApi;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.storage.FileDeleteProcessor;
import ru.yandex.blackwolf.storage.MissingOpenTreePermissionException;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.hash.FileHash;
import ru.yandex.blackwolf.upload.hash.FileHasher;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.util.FilePath;

/**
 * Holds per-run counters in fields, so one instance is meant for one execute run; a second run
 * would keep adding to them.
 */
public class CleanupLocalFilesCommandHandler implements Command<CleanupLocalFilesCommandRequest> {

    /**
     * Used both as the page size for queryPageOf and as the batch size sent to the remote, so
     * changing it changes both.
     */
    private static final int FILES_LIMIT = 10;
    /**
     * Milliseconds that must pass between two progress events unless DebugFlags.isForced() is on.
     */
    private static final long FORCED_PROGRESS_UPDATE_INTERVAL = 1000;

    private long freedSpace;
    private int deletedFiles;
    private int totalFiles;
    /**
     * Bumped by every updateCleanupState call, so it counts skipped, failed and deleted items
     * alike; progress events report it against totalFiles.
     */
    private int checkedFiles;
    /**
     * Starts at 0, so the first notifyProgressUpdated of a run always posts.
     */
    private long lastProgressNotifyTime;
    /**
     * Set only in onCleanupError. One failed remote batch makes the result event report errors
     * even if other batches deleted files.
     */
    private boolean hasErrors;

    private final EventSink eventBus;
    private final CommandScheduler commandScheduler;
    private final UploadQueue uploadStateStorage;
    private final RemoteRepo remote;
    private final CleanupPolicy cleanupConfig;
    private final MediaStoreHelper fileObserverRegistry;
    private final SettingsManager cleanupStateStorage;
    private final FileHasher fileHashCalculator;
    private final DocumentsTreeManager localFileStorage;
    private final Context context;
    private final FileDeleteProcessor fileDeleter;
    private final AnalyticsAgent statsReporter;

    @Inject
    public CleanupLocalFilesCommandHandler(
            Context context,
            EventSink eventBus,
            CommandScheduler commandScheduler,
            UploadQueue uploadStateStorage,
            RemoteRepo remote,
            CleanupPolicy cleanupConfig,
            MediaStoreHelper fileObserverRegistry,
            SettingsManager cleanupStateStorage,
            FileHasher fileHashCalculator,
            DocumentsTreeManager localFileStorage,
            FileDeleteProcessor fileDeleter,
            AnalyticsAgent statsReporter) {
        this.context = context;
        this.eventBus = eventBus;
        this.commandScheduler = commandScheduler;
        this.uploadStateStorage = uploadStateStorage;
        this.remote = remote;
        this.cleanupConfig = cleanupConfig;
        this.fileObserverRegistry = fileObserverRegistry;
        this.cleanupStateStorage = cleanupStateStorage;
        this.fileHashCalculator = fileHashCalculator;
        this.localFileStorage = localFileStorage;
        this.fileDeleter = fileDeleter;
        this.statsReporter = statsReporter;
    }

    /**
     * Hashes each row's source file and keeps only those still matching the stored md5. Any other
     * row gets state 3 right away and never reaches the remote. Only md5 is compared here; sha256
     * is just carried along to the request.
     */
    private List<CleanupItem> findNotModifiedFiles(QueueCursor cursor) {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "getNotModifiedFilesForCleanup cursor.getCount() = " + cursor.getCount());
        }

        // Posts progress before the page is hashed, subject to the one-second throttle.
        notifyProgressUpdated();

        List<CleanupItem> checkedFiles = new ArrayList<>();
        for (UploadItem uploadItem : cursor) {
            File file = new File(uploadItem.getSrcName());

            FileHash fileHash = calculateFileHash(file);

            if (DebugFlags.logEnabled) {
                AppLog.verbose("CleanupLocalFilesCmd", "File = " + file + " hash = " + fileHash);
            }

            if (DebugFlags.logEnabled) {
                AppLog.verbose("CleanupLocalFilesCmd", "item md5 = " + uploadItem.getMd5() + " item sha256 = " + uploadItem.getSha256());
            }
            // A null hash covers both a missing file and a failed read in calculateFileHash. Any
            // row whose current md5 differs from getMd5() is skipped the same way.
            if (fileHash == null || !fileHash.md5().equals(uploadItem.getMd5())) {
                updateCleanupState(3, uploadItem.getId());
                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CleanupLocalFilesCmd", "Skip file = " + file);
                }

                continue;
            }

            checkedFiles.add(new CleanupItem(fileHash, uploadItem));
        }
        return checkedFiles;
    }

    /**
     * Uses the weekly delay, the same default the check handler starts from.
     */
    private void enqueueCheckForCleanup() {
        commandScheduler.cancelWhenReady(new CheckForCleanupCommandRequest(), cleanupConfig.getWeeklyCleanupTime());
    }

    /**
     * Keeps checkedFiles in step with the storage writes. Each item reaches here once, from the
     * skip path, from deleteFiles or from onCleanupError.
     */
    private void updateCleanupState(int newState, long uploadId) {
        checkedFiles++;
        uploadStateStorage.updateCleanupState(newState, uploadId);

        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "updateCleanupState checkedFiles = " + checkedFiles);
        }
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "updateCleanupState newState = " + newState + ", uploadId = " + uploadId);
        }
    }

    /**
     * Marks every item of the failed batch with state 4 and counts each one as checked, so
     * progress still moves forward after a network error.
     */
    private void onCleanupError(Throwable throwable, List<Pair<Long, File>> itemsIdPath) {
        if (DebugFlags.logEnabled) {
            AppLog.warning("CleanupLocalFilesCmd", "Failed ot check files", throwable);
        }
        notifyProgressUpdated();
        hasErrors = true;

        statsReporter.report("clean_local_gallery_process/network_error");
        for (Pair<Long, File> item : itemsIdPath) {
            updateCleanupState(4, item.first);

            if (DebugFlags.logEnabled) {
                AppLog.verbose("CleanupLocalFilesCmd", "Mark error = " + item);
            }
        }
    }

    private void performCleanup(Collection<CleanupItem> cleanupItems) {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "performCleanup = " + cleanupItems);
        }

        // Builds the remote request and a parallel id/file list in the same order. deleteFiles
        // pairs status i with entry i, so the two must stay aligned. Copying ids and files here
        // also means the callbacks never read the caller's list, which may be a subList view.
        CleanupApi.FileStatusRequest fileStatus = new CleanupApi.FileStatusRequest();
        List<Pair<Long, File>> itemsIdPath = new ArrayList<>(cleanupItems.size());
        for (CleanupItem cleanupItem : cleanupItems) {
            fileStatus.addItem(cleanupItem.md5, cleanupItem.sha256, cleanupItem.size);
            itemsIdPath.add(Pair.create(cleanupItem.itemId, cleanupItem.file));
        }

        // RxJava retry(2) resubscribes up to two more times, so a batch gets at most three
        // attempts before onRemoteFailure marks the whole batch.
        remote.canDelete(fileStatus)
                .retry(2)
                .subscribe(
                        response -> onRemoteSuccess(itemsIdPath, response),
                        throwable -> onRemoteFailure(itemsIdPath, throwable)
                );
    }

    private void onRemoteFailure(List itemsIdPath, Throwable throwable) {
        onCleanupError(throwable, itemsIdPath);
    }

    private void onRemoteSuccess(List itemsIdPath, CleanupApi.FilesStatus filesStatus) {
        deleteFiles(filesStatus, itemsIdPath);
    }

    private void deleteFiles(CleanupApi.FilesStatus filesStatus, List<Pair<Long, File>> itemsIdPath) {
        // A reply whose item count differs from the batch size is rejected before any file is
        // touched, since the index pairing below depends on equal lengths.
        if (filesStatus.getCount() != itemsIdPath.size()) {
            throw new IllegalStateException("Something went wrong");
        }

        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "doDelete: " + filesStatus);
        }
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "doDelete :" + itemsIdPath);
        }

        // Fetched once per batch and consulted only for files that were not deleted.
        List<FilePath> bannedRoots = localFileStorage.getRootsWithMissingPermission();
        List<String> deletedPathes = new ArrayList<>();

        int currentIndex = 0;
        int resultCount = filesStatus.getCount();
        while (currentIndex < resultCount) {
            Pair<Long, File> item = itemsIdPath.get(currentIndex);
            long itemId = item.first;
            File file = item.second;
            // Size is read before deletion because File.length() returns 0 once the file is gone,
            // which would leave freedSpace short.
            long fileSize = file.length();

            CleanupApi.FileStatus2 itemStatus = filesStatus.getItem(currentIndex);

            boolean canDeleteFile = itemStatus.isCanDelete();
            statsReporter.report("clean_local_gallery_process", CollectionUtils2.mapOf("canDelete", canDeleteFile, "resource_id", itemStatus.getResourceId()));

            int newCleanupState;
            // Short-circuit order matters: deleteFile runs only when the remote allowed it.
            if (canDeleteFile && deleteFile(file)) {
                deletedPathes.add(file.getAbsolutePath());
                newCleanupState = 2;

                deletedFiles++;
                freedSpace += fileSize;

                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CleanupLocalFilesCmd", "deleted: " + file);
                }
                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CleanupLocalFilesCmd", "deletedFiles: " + deletedFiles);
                }
                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CleanupLocalFilesCmd", "freedSpace: " + freedSpace);
                }
            } else {
                boolean isBannedFile = CollectionUtils2.anyMatch(bannedRoots,
                        aRoot -> matchesPath(file, aRoot));
                // Example: a file under a root from bannedRoots that was refused or failed to
                // delete gets 4; the same failure elsewhere gets 3.
                newCleanupState = isBannedFile ? 4 : 3;

                statsReporter.report("clean_local_gallery_process",
                        CollectionUtils2.mapOf("file", file.getAbsolutePath(),
                                "isFromBannedSpace", isBannedFile));

                if (DebugFlags.logEnabled) {
                    AppLog.verbose("CleanupLocalFilesCmd", "failed to deleted: " + file + ", file is from banned space: " + isBannedFile);
                }
            }
            updateCleanupState(newCleanupState, itemId);
            currentIndex++;
        }

        // One media scan per batch with the absolute paths actually deleted; the array may be
        // empty.
        fileObserverRegistry.scanFiles(deletedPathes.toArray(new String[deletedPathes.size()]));
    }

    /**
     * True when the file's path lies under the given root according to FilePath.isUnder; the
     * result is returned as a boxed Boolean.
     */
    private static Boolean matchesPath(File file, FilePath s) {
        return FilePath.of(file.getPath()).isUnder(s);
    }

    /**
     * Only MissingOpenTreePermissionException is turned into false, with a stats report; any other
     * exception thrown by the processor propagates.
     */
    private boolean deleteFile(File file) {
        try {
            return fileDeleter.deleteFile(file);
        } catch (MissingOpenTreePermissionException e) {
            if (DebugFlags.logEnabled) {
                AppLog.verbose("CleanupLocalFilesCmd",
                        "Can't delete file via fileDeleteProcessor, file = " + file.getAbsolutePath());
            }
            statsReporter.report("clean_local_gallery_process",
                    CollectionUtils2.mapOf("doDelete", "failed",
                            "file", file.getAbsolutePath()));
            return false;
        }
    }

    /**
     * Returns null for a missing file or an IOException from the hasher, which
     * findNotModifiedFiles treats as a skip.
     */
    private FileHash calculateFileHash(File file) {
        if (!file.exists()) {
            if (DebugFlags.logEnabled) {
                AppLog.error("CleanupLocalFilesCmd", "calculateFileHash failed cause file does not exists");
            }
            return null;
        }

        FileHash fileHash = null;
        try {
            fileHash = fileHashCalculator.hash(file);
        } catch (IOException e) {
            if (DebugFlags.logEnabled) {
                AppLog.error("CleanupLocalFilesCmd", "Failed to calculateFileHash", e);
            }
        }
        return fileHash;
    }

    /**
     * The page offset is the number of hashed items still waiting for a batch, not the count of
     * rows read. Example: page one yields 7 matches, so the next offset is 7. Page two adds 9,
     * making 16; ten are sent and 6 remain, so the next offset is 6.
     */
    private void runCleanupLoop() {
        totalFiles = uploadStateStorage.countUploading();
        statsReporter.report("clean_local_gallery_process",
                CollectionUtils2.mapOf("totalFiles", totalFiles));

        List<CleanupItem> queueCleanup = new ArrayList<>();
        boolean hasMore;
        do {
            int pageOffset = queueCleanup.size();

            try (QueueCursor cursor = uploadStateStorage.queryPageOf(pageOffset, FILES_LIMIT)) {
                int filesCount = cursor.getCount();
                statsReporter.report("clean_local_gallery_process",
                        CollectionUtils2.mapOf("filesCount", filesCount));
                // An empty page with nothing queued ends the loop; resetCleanupError after the
                // loop still runs.
                if (filesCount == 0 && queueCleanup.isEmpty()) {
                    if (DebugFlags.logEnabled) {
                        AppLog.verbose("CleanupLocalFilesCmd", "nothing to cleanup -> exit");
                    }
                    break;
                }

                // Only a full page asks for another. A full last page costs one extra query that
                // returns zero rows and then flushes the queue.
                hasMore = filesCount >= FILES_LIMIT;
                List<CleanupItem> itemsToCleanup = findNotModifiedFiles(cursor);
                // Reported before the page's matches are added, so it shows the carry-over from
                // earlier pages.
                statsReporter.report("clean_local_gallery_process",
                        CollectionUtils2.mapOf("filesToCleanup", queueCleanup.size()));
                statsReporter.report("clean_local_gallery_process",
                        CollectionUtils2.mapOf("notModifiedFiles", itemsToCleanup.size()));
                queueCleanup.addAll(itemsToCleanup);
                // A page adds at most ten items to a queue that already holds fewer than ten. At
                // most one batch per page is needed, and the queue is back under ten afterwards.
                if (queueCleanup.size() >= FILES_LIMIT) {
                    performCleanup(queueCleanup.subList(0, FILES_LIMIT));
                    // Keeps a subList view of the remainder rather than a copy.
                    queueCleanup = queueCleanup.subList(FILES_LIMIT, queueCleanup.size());
                }
                // The final page flushes whatever remains, always fewer than ten items at this
                // point.
                if (!hasMore && queueCleanup.size() > 0) {
                    performCleanup(queueCleanup);
                }

                notifyProgressUpdated();
            }
        } while (hasMore);
        uploadStateStorage.resetCleanupError();
    }

    private void notifyProgressUpdated() {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "notifyProgressUpdated :" + checkedFiles + "/" + totalFiles);
        }

        long now = System.currentTimeMillis();
        // Example: of two calls 400 ms apart, only the first posts. The checked count catches up
        // on the next call after a full second.
        if ((now - lastProgressNotifyTime) > FORCED_PROGRESS_UPDATE_INTERVAL || DebugFlags.isForced()) {
            eventBus.post(new Events.PositionChanged(totalFiles, checkedFiles));
            lastProgressNotifyTime = now;

            if (DebugFlags.logEnabled) {
                AppLog.verbose("CleanupLocalFilesCmd", "send CleanupUpdateProgressEvent(" + totalFiles + ", " + checkedFiles + ")");
            }
        }
    }

    private void notifyCleanupStarted() {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "notifyCleanupStarted");
        }

        // The in-progress flag set next is cleared in showResultNotification once the loop
        // finishes.
        eventBus.post(new Events.ErrorDismissed());

        cleanupStateStorage.setCleanupInProgress(true);
    }

    private void showResultNotification() {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "showResultNotification: total = " + totalFiles + " checked = "
                    + checkedFiles + " deleted = " + deletedFiles + " freeSpace = " + freedSpace);
        }

        // Carries freedSpace and hasErrors as totalled over the whole run.
        eventBus.post(new Events.TimedToggle(freedSpace, hasErrors));

        cleanupStateStorage.setCleanupInProgress(false);
        statsReporter.report("clean_local_gallery_process/finished");
    }

    /**
     * Pending cleanup is reset; the in-progress flag is cleared here.
     */
    private void notifyNoPermission() {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("CleanupLocalFilesCmd", "Failed to start CleanupLocalFilesCommand due lack of storage permission");
        }

        uploadStateStorage.resetCleanupPending();

        eventBus.post(new Events.Refreshed());

        cleanupStateStorage.setCleanupInProgress(false);
        statsReporter.report("clean_local_gallery_process/no_permission");
    }

    private boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked here. Per-root tree permissions are handled later
        // through bannedRoots and deleteFile.
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
    }

    @Override
    public void execute(CleanupLocalFilesCommandRequest cleanupLocalFilesCommand) {
        // The order is fixed: the flag is set before the loop and cleared after it, and the next
        // check is scheduled only on this branch.
        if (hasStoragePermission()) {
            notifyCleanupStarted();
            runCleanupLoop();
            showResultNotification();
            enqueueCheckForCleanup();
        } else {
            notifyNoPermission();
        }
    }

    /**
     * Snapshot of one row and its fresh hash, built only when the md5 matched. Equality and
     * hashCode use itemId alone, so two items with the same row id are equal whatever their
     * hashes.
     */
    private static class CleanupItem {
        String md5;
        String sha256;
        long size;
        long itemId;
        File file;


        public CleanupItem(FileHash hash, UploadItem uploadItem) {
            this.md5 = hash.md5();
            this.sha256 = hash.sha256();
            this.size = uploadItem.getSize();
            this.itemId = uploadItem.getId();
            // The file to delete is the one that was hashed: the uploaded local file.
            this.file = new File(uploadItem.getSrcName());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CleanupItem cleanupItem = (CleanupItem) o;

            return itemId == cleanupItem.itemId;

        }

        @Override
        public int hashCode() {
            return Long.valueOf(itemId).hashCode();
        }

        @Override
        public String toString() {
            return "Data{" +
                    "md5='" + md5 + '\'' +
                    ", sha256='" + sha256 + '\'' +
                    ", size=" + size +
                    ", itemId=" + itemId +
                    ", file=" + file +
                    '}';
        }
    }
}
