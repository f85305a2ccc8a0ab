/*
 * Runs one upload pass over the local upload queue. execute prepares the uploader, creates the
 * queued remote folders, then takes items one at a time from a PostponingQueue and hands each to
 * uploadFile. uploadFile checks the local file, reuses or recomputes its hashes, sends it through
 * the FileUploader chosen by the item's type, records the result, and maps each server exception
 * to a paused state, an event, or an UploadCanceledException that ends the pass. The fields
 * stopped, cancelled, firstUploadDone and lastDisplayName carry state from item to item. After the
 * loop, execute either restarts the session while startable items remain or finishes the pass and
 * releases the upload lock.
 */
package ru.yandex.blackwolf.upload;

import android.os.RemoteException;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.collections.CollectionsKt;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskItemInfo;
import ru.yandex.blackwolf.WifiLockHolder;
import ru.yandex.blackwolf.WifiLockManager;
import ru.yandex.blackwolf.asyncbitmap.GeneratePreviewCommandRequest;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.AutoUploadScheduler;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.gallery.data.command.ProcessUploadedFileCommandRequest;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.ConnectionException;
import ru.yandex.blackwolf.remote.exceptions.DirFileNameConflictException;
import ru.yandex.blackwolf.remote.exceptions.DuplicateFolderException;
import ru.yandex.blackwolf.remote.exceptions.FileTooBigServerException;
import ru.yandex.blackwolf.remote.exceptions.FilesLimitExceededException;
import ru.yandex.blackwolf.remote.exceptions.IntermediateFolderNotExistException;
import ru.yandex.blackwolf.remote.exceptions.NotAuthorizedException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.ServerUnavailableException;
import ru.yandex.blackwolf.remote.exceptions.SharedFolderFilesLimitExceededException;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.upload.hash.FileModifiedForHashesException;
import ru.yandex.blackwolf.upload.hash.HashMatch;
import ru.yandex.blackwolf.upload.hash.HashQuery;
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.RandomRange;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.util.FilePath;

/**
 * execute never reads the request it receives; everything it uploads comes from the queue tables
 * behind uploadQueue.
 */
public class UploadCommand implements Command<UploadCommandRequest> {

    /**
     * Random pause, in the 30 to 90 second range that RandomRange defines, drawn before each
     * folder-creation retry in tryMakeDirectory; it is static, so every instance shares it.
     */
    private static final RandomRange retryDelay = new RandomRange(30L * 1000, 90L * 1000);

    @NonNull
    private final Credentials2 configProvider;
    @NonNull
    private final UserSettings settings;
    @NonNull
    private final DiskDatabase remoteFileStore;
    @NonNull
    private final RemoteRepo remoteClient;
    @NonNull
    private final CrashReporter errorLog;
    @NonNull
    private final UploadQueue uploadQueue;
    /**
     * Shared upload controller: it holds the outstanding byte count, the running flag and the
     * queue-changed flag, restarts sessions, and owns the monitor that waitInterruptibly waits on.
     */
    @NonNull
    private final DiskUploader uploadController;
    @NonNull
    private final AnalyticsAgent statsReporter;
    @NonNull
    private final TechEventsAgent stats;
    @NonNull
    private final CredentialsManager credentialsManager;
    @NonNull
    private final Clock clock;
    /**
     * May be null; registerUploadedFile checks it before use and skips the recently-uploaded
     * insert when it is absent.
     */
    @Nullable
    private final MomentsStore photoSlice;
    @NonNull
    private final ImportStorage importer;
    @NonNull
    private final EventSink eventBus;
    @NonNull
    private final FileSystem fileSystem;
    /**
     * Sink for follow-up requests (settings sync, processed-file handling, previews,
     * network-connected upload); they are queued here rather than run inline.
     */
    @NonNull
    private final RequestListener commandQueue;
    @NonNull
    private final AutoUploadLatencyReporter uploadCounter;
    @NonNull
    private final NetworkState connectivityMonitor;
    /**
     * Gives the global auto-upload on/off answer that canUploadNow checks before it looks at the
     * per-media modes.
     */
    @NonNull
    private final AutouploadDecider autoUploadSettings;
    /**
     * Not injected directly: the constructor takes it from settings.getPromoSettings(). It
     * supplies the photo and video upload modes and the photo-mode-sent flag.
     */
    @NonNull
    private final AutoUploadSettings networkSettings;
    /**
     * One lock for the whole pass. It is acquired in execute and released on the error, cancel and
     * queue-drained exits.
     */
    @NonNull
    private final WifiLockHolder processingLock;
    @NonNull
    private final VerifiedFileHasher hashCalculator;
    /**
     * Used here only through getExifTime, which fills in a missing shooting time before upload.
     */
    @NonNull
    private final FileSizeProvider exifTimeSource;
    /**
     * When enabled, a drained pass with items still queued schedules an upload for when the
     * network connects.
     */
    @NonNull
    private final StopTasksSchedulingToggle networkPolicy;
    @NonNull
    private final ru.yandex.blackwolf.upload.UploadListener progressReporter;
    /**
     * Keyed by item.getType(); the uploader found for that key performs the actual transfer and
     * returns the remote location or null.
     */
    @NonNull
    private final Map<Integer, FileUploader> uploadTypeHandlers;
    @NonNull
    private final AutoUploadScheduler autoUploadManager;

    /**
     * Destination path of the last item that reached the post-upload step. It is posted in
     * LastUploadedChanged when the queue drains and is not cleared between executions.
     */
    @Nullable
    private String lastDisplayName;
    /**
     * Reset to false at the start of each item. It becomes true when the file is missing or
     * unreadable, or when isUploadCancelled finds no pending row. When true it skips the
     * post-upload bookkeeping and silences logging of IllegalStateException in execute.
     */
    private boolean stopped;
    /**
     * Set only when the pending-row lookup throws. From then on each uploadFile call throws
     * UploadCanceledException at once; nothing in this class clears it.
     */
    private boolean cancelled;
    /**
     * Makes checkBackgroundRestriction run for the first auto-upload item this instance finishes
     * and for none after it.
     */
    private boolean firstUploadDone;

    @Inject
    public UploadCommand(
            @NonNull Credentials2 configProvider,
            @NonNull UserSettings settings,
            @NonNull ImportStorage importer,
            @NonNull UploadQueue uploadQueue,
            @NonNull WifiLockManager wifiLockManager,
            @NonNull DiskUploader uploadController,
            @NonNull RemoteRepo remoteClient,
            @NonNull DiskDatabase remoteFileStore,
            @Nullable MomentsStore photoSlice,
            @NonNull EventSink eventBus,
            @NonNull AnalyticsAgent statsReporter,
            @NonNull TechEventsAgent stats,
            @NonNull Clock clock,
            @NonNull CredentialsManager credentialsManager,
            @NonNull NetworkState connectivityMonitor,
            @NonNull RequestListener commandQueue,
            @NonNull FileSystem fileSystem,
            @NonNull AutouploadDecider autoUploadSettings,
            @NonNull AutoUploadScheduler autoUploadManager,
            @NonNull AutoUploadLatencyReporter uploadCounter,
            @NonNull Map<Integer, FileUploader> uploadTypeHandlers,
            @NonNull CrashReporter errorLog,
            @NonNull VerifiedFileHasher hashCalculator,
            @NonNull FileSizeProvider exifTimeSource,
            @NonNull StopTasksSchedulingToggle networkPolicy,
            @NonNull ru.yandex.blackwolf.upload.UploadListener progressReporter
    ) {
        this.configProvider = configProvider;
        this.settings = settings;
        this.uploadQueue = uploadQueue;
        this.uploadController = uploadController;
        this.remoteClient = remoteClient;
        this.remoteFileStore = remoteFileStore;
        this.photoSlice = photoSlice;
        this.eventBus = eventBus;
        this.statsReporter = statsReporter;
        this.stats = stats;
        this.clock = clock;
        this.credentialsManager = credentialsManager;
        this.connectivityMonitor = connectivityMonitor;
        this.commandQueue = commandQueue;
        this.fileSystem = fileSystem;
        // The promo settings object is kept as networkSettings; canUploadNow and execute read
        // their network and photo-mode values from it.
        this.networkSettings = settings.getPromoSettings();
        this.importer = importer;
        // The same lock object is released on several exit paths of execute; acquisition happens
        // only inside its try block.
        this.processingLock = wifiLockManager.getUploadLock();
        this.autoUploadSettings = autoUploadSettings;
        this.autoUploadManager = autoUploadManager;
        this.uploadCounter = uploadCounter;
        this.uploadTypeHandlers = uploadTypeHandlers;
        this.errorLog = errorLog;
        this.hashCalculator = hashCalculator;
        this.exifTimeSource = exifTimeSource;
        this.networkPolicy = networkPolicy;
        this.progressReporter = progressReporter;
    }

    // Folds the media types of the queued items into one common status
    private static Integer resolveStatus(Integer status, UploadItem item) {
        // 0 absorbs: once any item has broken agreement, the result stays 0 for the rest of the
        // fold.
        if (status == 0) {
            return status;
        } else if (status == -1) {
            switch (item.getMediaType()) {
                case 100:
                    return 1;
                case 200:
                    return 2;
                default:
                    return 0;
            }
        } else {
            // Later items keep the status only if their media type matches it. For example, types
            // 100,100 fold -1→1→1, while 100,200 fold -1→1→0.
            switch (item.getMediaType()) {
                case 100:
                    return status == 1 ? status : 0;
                case 200:
                    return status == 2 ? status : 0;
                default:
                    return 0;
            }
        }
    }

    /**
     * Uploads one queue item. It returns a result once the uploader call has returned, even when
     * the remote URL is null, and returns null when the item was cancelled, missing or failed in a
     * handled way. UploadCanceledException ends the whole pass, and FilesLimitExceededException is
     * rethrown to execute after bookkeeping.
     */
    private UploadResult uploadFile(
            RemoteRepo remoteRepo,
            UploadItem item,
            Provider<List<Long>> pendingIdsProvider
    ) throws
            UploadCanceledException,
            FilesLimitExceededException {
        // Checked before anything else, so after a failed pending check every remaining item of
        // the pass is refused.
        if (cancelled) {
            throw new UploadCanceledException();
        }

        // The outstanding byte count is cleared for every item; only the files-limit handler sets
        // it to a non-zero value again.
        stopped = false;
        uploadController.setBytesToUpload(0L);
        UploadCommand.UploadListener uploadListener = new UploadListener(item, pendingIdsProvider);
        File localFile = new File(item.getSrcName());

        // A new listener starts with lastCancelCheck at 0, so whenever the clock reads above 1000
        // this call runs the full cancellation check before any hashing or transfer.
        if (uploadListener.isCancelled()) {
            // When the item is cancelled before it starts, an auto-upload item becomes the
            // remembered candidate only if none is remembered yet, and Ready is posted.
            if (uploadQueue.getLastCandidate() == null && item.isVirtualAlbum()) {
                uploadQueue.rememberCandidate(item);
                eventBus.post(new Events.Ready());
            }
            // A cancelled item is dropped from the queue only if its local file is gone; otherwise
            // its row stays for a later pass.
            if (!localFile.exists()) {
                removeFromQueue(item);
            }

            return null;
        }

        // Both stay null unless the uploader returns; a non-null uploadTime is what makes the
        // method return a result.
        String remoteUrl = null;
        Long uploadTime = null;
        try {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(
                        "UploadCommand",
                        "diskStartUpload: id=" + item.getId() +
                                " srcName=" +
                                item.getSrcName() +
                                " destDir=" +
                                item.getDestDir() +
                                " length=" +
                                localFile.length() +
                                " lastModified=" +
                                localFile.lastModified() +
                                " md5=" +
                                item.getMd5() +
                                " md5_size=" +
                                item.getMd5Size() +
                                " md5_time=" +
                                item.getMd5Time() +
                                " sha256=" +
                                item.getSha256() +
                                " date=" +
                                item.getDate()
                );
            }

            HashMatch hashMatch = null;
            if (localFile.exists()) {
                // An unreadable file is reported with reason 4 and marked stopped, so its row is
                // paused rather than removed.
                if (!localFile.canRead()) {
                    reportUploadError(item, 4);
                    if (DebugFlags.VERBOSE) {
                        AppLog.verbose(
                                "UploadCommand",
                                "Can't upload file " + item.getFileName() + "! Permission denied!"
                        );
                    }
                    stopped = true;
                } else {
                    // The scheduler is told that an auto-upload item has started before any
                    // hashing happens.
                    if (item.isVirtualAlbum()) {
                        autoUploadManager.onUploadStarted(item);
                    }

                    boolean hashesChanged;
                    // Stored hashes are reused only if both are present, the size equals the
                    // hashed size and the file is not newer than the hash time. For example, with
                    // stored size 5000 and time T, a 5000-byte file modified at T-10 reuses them,
                    // and one modified at T+1 is hashed again.
                    if (item.getMd5() != null
                            && item.getSha256() != null
                            && localFile.length() == item.getMd5Size()
                            && localFile.lastModified() <= item.getMd5Time()) {
                        HashQuery hashQuery = new HashQuery(item.getSrcName(), item.getMd5Size(), item.getMd5Time());
                        hashMatch = new HashMatch(hashQuery, item.getMd5(), item.getSha256());
                        hashesChanged = false;
                    } else {
                        // hashFile can throw LocalFileAccessException or
                        // FileModifiedForHashesException; both reach the handler that pauses with
                        // reason 0.
                        hashMatch = hashFile(localFile);
                        item.setHashes(hashMatch.getMd5(), hashMatch.getSha256(),
                                hashMatch.getLength(), hashMatch.getLastModified());
                        hashesChanged = true;
                    }

                    // A shooting time of 0 means unknown. It is filled in once here (the provider reads the
                    // EXIF time) and persisted together with the hashes so the queue record stays in step.
                    if (item.getEtime() == 0) {
                        long exifTime = exifTimeSource.getExifTime(localFile);
                        if (exifTime != 0) {
                            item.setEtime(exifTime);
                            hashesChanged = true;
                        }
                    }
                    // One queue write stores fresh hashes, a newly found shooting time, or both.
                    if (hashesChanged) {
                        uploadQueue.updateHashes(item);
                    }

                    // The item stays the remembered candidate during the transfer. It is cleared
                    // after the try block unless an exception leaves the method.
                    uploadQueue.rememberCandidate(item);
                    eventBus.post(
                            new Events.UploadStarted()
                                    .setUpload(item)
                    );
                    // With the timer at 0, the first progress callback posts an event at once
                    // instead of waiting out the 200 ms throttle.
                    uploadListener.resetProgressTimer();
                    // The uploader is picked by upload type. A type missing from the map gives
                    // null here and a NullPointerException, which is caught by the Throwable
                    // handler in execute.
                    remoteUrl = uploadTypeHandlers.get(item.getType()).uploadFile(localFile, item, uploadListener);
                    // The injected clock supplies the upload time passed to the processed-file
                    // request and to the photo slice.
                    uploadTime = clock.currentTimeMillis();

                    if (remoteUrl != null) {
                        // The item's date is used only when the server reports a modified time of 0.
                        long modDate = item.getDate() == 0 ? localFile.lastModified() : item.getDate();
                        // Only uploads whose destination is exactly "/photostream" fetch the
                        // server's item info and store it locally.
                        if (isPhotostream(item.getDestDir())) {
                            registerUploadedFile(remoteRepo, modDate, remoteUrl, uploadTime);
                        }
                    }

                    // Runs after every returned transfer, whether or not the uploader gave back a
                    // URL.
                    importer.moveTo(item.getSrcName(), item.getDestDir());
                    if (item.isVirtualAlbum()) {
                        long modifiedTime = item.getDate();
                        if (!firstUploadDone) {
                            firstUploadDone = true;
                            uploadCounter.checkBackgroundRestriction(modifiedTime);
                        }
                        // Every auto-upload item's date goes to reportLateUpload; the first one
                        // also goes to checkBackgroundRestriction.
                        uploadCounter.reportLateUpload(modifiedTime);
                        autoUploadManager.onHashesUpdated(item, hashMatch);
                    }
                    uploadListener.resetProgressTimer();
                }
            } else {
                // A missing file is reported with reason 3. Auto-upload rows are then removed,
                // while manual rows are only paused by reportUploadError.
                reportUploadError(item, 3);
                if (item.isVirtualAlbum()) {
                    removeFromQueue(item);
                }
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose(
                            "UploadCommand",
                            "Can't upload file " + item.getFileName() + "! File not exists!"
                    );
                }
                stopped = true;
            }

            // A cancellation check during the transfer can also set stopped, so this branch runs
            // only when neither the missing or unreadable path nor the pending check stopped the
            // item.
            if (!stopped) {
                // System time is used here, not the injected clock. If the item's date is less
                // than 2 s in the past, the rest of the 2 s is slept away; for example, 500 ms ago
                // gives a 1500 ms sleep. A date in the future gives a negative value and no sleep.
                long sinceModified = System.currentTimeMillis() - item.getDate();
                if (sinceModified < 2000 && sinceModified > 0) {
                    if (DebugFlags.VERBOSE) {
                        AppLog.verbose("UploadCommand", "Too fast upload - sleep: " + (2000 - sinceModified));
                    }
                    SystemClock.sleep(2000 - sinceModified);
                }
                lastDisplayName = item.getDestPath();
                // The file is checked again because it can be deleted during the transfer; a
                // vanished file's row is removed instead of being marked uploaded.
                if (localFile.exists()) {
                    removeMissingSiblings(item);
                    // Records the server location, which may be null if the uploader returned
                    // none.
                    uploadQueue.updateUploadedPath(item, remoteUrl);
                    eventBus.post(new Events.UploadCompleted().setUpload(item));
                    if (item.isVirtualAlbum()) {
                        autoUploadManager.onUploadComplete(item);
                    }
                    // hashMatch is always set on this path because the readable-file branch
                    // assigns it before the transfer.
                    commandQueue.onRequest(new ProcessUploadedFileCommandRequest(hashMatch, uploadTime, remoteUrl));
                } else {
                    if (DebugFlags.VERBOSE) {
                        AppLog.debug("UploadCommand", "file from queue doesn't exists - removing from queue");
                    }
                    removeFromQueue(item);
                }
            }

        } catch (StopUploadingException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(
                        "UploadCommand",
                        "diskStartUpload: uploading " +
                                item.getSrcName() +
                                " to " +
                                item.getDestDir() +
                                " was cancelled"
                );
            }
        } catch (FileTooBigServerException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(
                        "UploadCommand",
                        "diskStartUpload: FileTooBigServerException: uploading " +
                                item.getSrcName() +
                                " to " +
                                item.getDestDir() +
                                " has stopped by server"
                );
            }
            // Paused with reason 2. The size limit is asked of the server only for folders other
            // than photostream and stays 0 when the request fails, since any Throwable from it is
            // swallowed.
            pauseUpload(item, 2);
            long fileLimit = 0;
            if (!isPhotostream(item.getDestDir())) {
                try {
                    // The second argument is true for manual uploads and false for auto-upload
                    // items.
                    fileLimit = remoteRepo.getQueueSize(
                            item.getDestDir(),
                            !item.isVirtualAlbum()
                    );
                } catch (Throwable t) {
                    if (DebugFlags.VERBOSE) {
                        AppLog.verbose(
                                "UploadCommand",
                                "getFileLimit",
                                t
                        );
                    }
                }
            } else {
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose(
                            "UploadCommand",
                            "FileTooBigServerException for photostream"
                    );
                }
            }
            eventBus.post(
                    new Events.FileSizeExceeded()
                            .setUpload(item)
                            .setErrorReason(2)
                            .setMaxFileSize(fileLimit)
            );
        } catch (SharedFolderFilesLimitExceededException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(
                        "UploadCommand",
                        "diskStartUpload: SharedFolderFilesLimitExceededException: uploading " +
                                item.getSrcName() +
                                " to " +
                                item.getDestDir() +
                                " has stopped by server"
                );
            }
            // Paused with reason 6; unlike the file-size case, the event carries no maximum size.
            pauseUpload(item, 6);

            eventBus.post(
                    new Events.FileSizeExceeded()
                            .setUpload(item)
                            .setErrorReason(6)
            );
        } catch (FilesLimitExceededException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(
                        "UploadCommand",
                        "diskStartUpload: FilesLimitExceededServerException: uploading " +
                                item.getSrcName() +
                                " to " +
                                item.getDestDir() +
                                " has stopped by server"
                );
            }
            // The current file's size is recorded as outstanding before rethrowing. execute then
            // sets limitExceeded, which stops the session from being restarted.
            uploadController.setBytesToUpload(localFile.length());
            // Besides the analytics report, the queue handlers are told to resume before the
            // exception is rethrown.
            statsReporter.report("pause_uploads/all/limit_exceeded");
            uploadQueue.notifyHandlersResume();

            eventBus.post(
                    new Events.FileSizeExceeded()
                            .setUpload(item)
                            .setErrorReason(5)
            );
            throw e;
        } catch (IntermediateFolderNotExistException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.debug(
                        "UploadCommand",
                        "parent folder doesn't exist: " +
                                item.getDestDir(),
                        e
                );
            }
            stats.reportEvent("upload_queue/update/409");
            uploadQueue.enqueueDirTree(item.getDestDir(), true);
            uploadController.restartSession();
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "diskStartUpload: send again (409)");
            }
            //throwing excp to exit from upload command
            throw new UploadCanceledException();
        } catch (ConnectionException e) {
            AppLog.debug("UploadCommand", e.toString(), e);
            throw new UploadCanceledException();
        } catch (NotAuthorizedException e) {
            credentialsManager.logout(CredentialsManager.LogoutCause.UNAUTHORIZED);
            throw new UploadCanceledException();
        } catch (DirFileNameConflictException e) {
            // Reason 1 is paused and reported; the loop then carries on with the next item.
            AppLog.error("UploadCommand", "DirFileNameConflictException", e);
            reportUploadError(item, 1);
            errorLog.reportAsync("last_upload_exception", e, null);
        } catch (RemoteExecutionException | LocalFileAccessException | FileModifiedForHashesException e) {
            AppLog.error("UploadCommand", "diskStartUpload", e);
            pauseUpload(item, 0);
            errorLog.reportAsync("last_upload_exception", e, null);
            eventBus.post(new Events.FileSizeExceeded().setUpload(item));
        } catch (UploadFailedException e) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose("UploadCommand", "error while upload file", e);
            }
            if (!localFile.exists()) {
                removeFromQueue(item);
            }
        }

        // Reached by every path that did not throw or return early. Auto-upload items report the
        // photostream folder from traffic settings; others report their own destination folder.
        uploadQueue.rememberCandidate(null);
        String destDir = item.isVirtualAlbum()
                ? settings.getTrafficSettings().getPhotostreamFolderPath()
                : item.getDestDir();
        postFolderEvent(destDir);
        return uploadTime != null ? new UploadResult(remoteUrl) : null;
    }

    /**
     * hasAutoUpload is true only if no item is a non-auto-upload item, and only then is the common
     * media status folded. For example, three auto items of type 100 give (3, true, 1), while any
     * manual item gives status 0.
     */
    private UploadData buildQueueInfo(List<UploadItem> items) {
        boolean hasAutoUpload = !CollectionUtils2.anyMatch(items, UploadCommand::isNotAutoUpload);
        int status = hasAutoUpload
                ? (int) CollectionsKt.fold(items, -1, UploadCommand::resolveStatus)
                : 0;

        return new UploadData(
                items.size(),
                hasAutoUpload,
                status
        );
    }

    /**
     * IOException is wrapped in LocalFileAccessException carrying the absolute path;
     * FileModifiedForHashesException passes through as thrown.
     */
    private HashMatch hashFile(File file) throws LocalFileAccessException, FileModifiedForHashesException {
        try {
            return hashCalculator.hashVerified(file);
        } catch (IOException e) {
            String message = "Uploading " + file.getAbsolutePath() + " failed";
            throw new LocalFileAccessException(message, e);
        }
    }


    private void sendAutoUploadSettings() {
        // Queued as a separate request; execute calls this only while the server has not yet
        // received the photo mode.
        commandQueue.onRequest(new SendAutouploadSettingsCommandRequest());
    }

    /**
     * Waits on the uploader's lock monitor for up to the timeout, and a notify on that monitor
     * ends it early. An interrupt is turned into UploadCanceledException so the pass stops.
     */
    private void waitInterruptibly(final long timeout) throws UploadCanceledException {
        try {
            synchronized (uploadController.lock) {
                uploadController.lock.wait(timeout);
            }
        } catch (InterruptedException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.debug("UploadCommand", "isCanceled", e);
            }
            throw new UploadCanceledException();
        }
    }

    /**
     * Runs before any file is sent. The folders are created in the order the queue returns them,
     * and one folder that still fails after its retries aborts the pass.
     */
    private void makeDirectories(@NonNull RemoteRepo remoteRepo) throws RemoteException, UploadCanceledException {
        List<FileUploadItem> dirsToCreate = uploadQueue.queryFolders();

        if (DebugFlags.VERBOSE) {
            AppLog.verbose("UploadCommand", "dirsToCreate = " + dirsToCreate);
        }

        for (FileUploadItem dir : dirsToCreate) {
            if (DebugFlags.VERBOSE) {
                AppLog.debug("UploadCommand", "file queue item " + dir.getDestPath());
            }
            makeFolder(remoteRepo, dir);
        }
    }

    /**
     * Loads the server's info for the single uploaded location and saves the first entry. The
     * server's etime is used unless it is 0; then modDate is used, which is the item's date or, if
     * that is 0 too, the file's lastModified.
     */
    private void registerUploadedFile(@NonNull RemoteRepo remoteRepo, final long modDate, @NonNull final String locationUrl, long uploadTime)
            throws RemoteExecutionException {
        List<DiskItemInfo> diskItems = remoteRepo.loadFileItems(Collections.singletonList(locationUrl));
        if (diskItems.isEmpty()) {
            AppLog.warning("UploadCommand", "Uploaded file not found at server responded location " + locationUrl);
        } else {
            long dtime = diskItems.get(0).getEtime();
            remoteFileStore.saveItem(
                    diskItems.get(0),
                    dtime != 0 ? dtime : modDate
            );
            if (photoSlice != null) {
                photoSlice.insertRecentlyUploadedItems(FilePath.of(locationUrl), uploadTime);
            }
        }
    }

    /**
     * RemoteExecutionException, including a ServerUnavailableException that survives its retries,
     * becomes UploadCanceledException and ends the pass.
     */
    private void makeFolder(@NonNull RemoteRepo remoteRepo, @NonNull FileUploadItem dir)
            throws RemoteException, UploadCanceledException {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("UploadCommand", "makeFolder(" + dir + ")");
        }

        try {
            tryMakeDirectory(remoteRepo, dir, 0);
        } catch (RemoteExecutionException e) {
            AppLog.debug("UploadCommand", e.toString(), e);
            throw new UploadCanceledException();
        }
    }

    /**
     * Recursive retry with at most three calls for attempts 0, 1 and 2. Only
     * ServerUnavailableException is retried; other remote errors propagate at once.
     */
    private void tryMakeDirectory(
            @NonNull RemoteRepo remoteRepo,
            final FileUploadItem dir,
            final int attempt)
            throws RemoteException, RemoteExecutionException, UploadCanceledException {

        try {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "tryMakeDirectory start dir = " + dir + " attempt = " + attempt);
            }
            createDirectory(remoteRepo, dir);
        } catch (ServerUnavailableException e) {
            AppLog.warning("UploadCommand", "tryMakeDirectory failed, attempt = " + attempt, e);
            // Attempts 0, 1 and 2 make three tries in total. The third ServerUnavailableException
            // propagates and becomes an UploadCanceledException in makeFolder.
            if (attempt >= 2) {
                throw e;
            }

            final long delay = retryDelay.next();
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "tryMakeDirectory sleep " + delay + " ms after fail");
            }
            waitInterruptibly(delay);
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "tryMakeDirectory wake up");
            }
            // After waking, a folder row the user finished meanwhile ends the pass instead of
            // being retried.
            if (!uploadQueue.isNotFinished(dir)) {
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose("UploadCommand", "making " + dir + " was isCanceled");
                }
                throw new UploadCanceledException();
            }
            tryMakeDirectory(remoteRepo, dir, attempt + 1);
        }
    }

    private void pauseUpload(UploadItem uploadInfo, int uploadStatus) {
        // The reason number is sent to analytics even when the row is no longer pending and the
        // state is left unchanged.
        statsReporter.report("pause_uploads/reason/" + uploadStatus);
        // A row the user stopped meanwhile stays done, as a stopped folder does in tryMakeDirectory.
        if (uploadQueue.isNotFinished(uploadInfo)) {
            uploadQueue.updateHandlerState(uploadInfo, uploadStatus);
        }
    }

    private void markDirectoryCreated(@NonNull FilePath filePath) {
        // checkNotNull makes a FilePath without a path fail here instead of posting an event with
        // null.
        postFolderEvent(Preconditions2.checkNotNull(filePath.getPath()));
    }


    private boolean isPhotostream(@NonNull String s) {
        // Exact match only, so a subfolder such as "/photostream/x" does not count.
        return "/photostream".equals(s);
    }

    @Nullable
    private Integer getUploadStatus(@NonNull UploadItem item) {
        if (item.isVirtualAlbum()) {
            return autoUploadManager.calculateDelay(item);
        }
        return null;
    }

    private void postFolderEvent(String path) {
        eventBus.post(
                new Events.DirPathChanged()
                        .setDirPath(path)
        );
    }

    private void createDirectory(@NonNull RemoteRepo remoteRepo, final @NonNull FileUploadItem dir)
            throws RemoteExecutionException, RemoteException {

        // On success the queue rows for the path are updated and a folder event is posted. An
        // existing folder counts as created but posts no event.
        String relativePath = dir.getRelativePath();
        FilePath filePath = new FilePath(relativePath);
        try {
            // The folder is made on the server (MKCOL); its duplicate and missing-parent
            // exceptions are handled below.
            remoteRepo.makeFolder(relativePath);
            uploadQueue.updateByFilePath(filePath);
            markDirectoryCreated(filePath);
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "diskStartUpload: dir " + relativePath + " has been created");
            }
        } catch (DuplicateFolderException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.debug("UploadCommand", "duplicated folder, but it's OK while copying: " + relativePath, e);
            }
            uploadQueue.updateByFilePath(filePath);
        } catch (IntermediateFolderNotExistException e) {
            if (DebugFlags.VERBOSE) {
                AppLog.debug("UploadCommand", "parent folder doesn't exist: " + relativePath, e);
            }
            // A path with both a parent and a grandparent re-enqueues its whole tree and restarts
            // the session. Otherwise the queue entry named after the folder is updated with an
            // empty directory.
            FilePath fp = new FilePath(relativePath).getParent();
            FilePath pp = fp != null ? fp.getParent() : null;
            if (pp != null) {
                stats.reportEvent("upload_queue/update/409");
                uploadQueue.enqueueDirTree(relativePath, false);
                uploadController.restartSession();
            } else {
                uploadQueue.updateDirInQueue(filePath.getName(), "");
            }
        }
    }

    /**
     * Pauses the row with the reason, posts FileSizeExceeded with the same reason, and files an
     * async report built from a synthetic exception that names the reason number.
     */
    private void reportUploadError(UploadItem uploadInfo, int errorReason) {
        pauseUpload(uploadInfo, errorReason);
        eventBus.post(
                new Events.FileSizeExceeded()
                        .setErrorReason(errorReason)
                        .setUpload(uploadInfo)
        );
        Exception exception = new Exception("ErrorReason " + errorReason);
        errorLog.reportAsync("last_upload_exception", exception, null);
    }

    /**
     * The checks run in order: the global switch, then whether either mode passes isWifiOrAlways,
     * then mode 1 with Wi-Fi, then mode 2 with any connection. For example, photo mode 1 and video
     * mode 2 on mobile data pass through video's mode 2.
     */
    private boolean canUploadNow() {
        final int photoUpload = networkSettings.getPhotoUpload();
        final int videoUpload = networkSettings.getVideoUpload();
        if (!autoUploadSettings.isAutouploadEnabled()) {
            return false;
        }
        boolean uploadPhotosEnabled = AutoUploadSettings.isWifiOrAlways(photoUpload);
        boolean uploadVideoEnabled = AutoUploadSettings.isWifiOrAlways(videoUpload);
        if (!uploadPhotosEnabled && !uploadVideoEnabled) {
            return false;
        }
        if ((photoUpload == 1 || videoUpload == 1) && connectivityMonitor.isWifiConnected()) {
            return true;
        }
        return (photoUpload == 2 || videoUpload == 2) && connectivityMonitor.isConnected();
    }

    /**
     * Помечает для очистки загруженные дубликаты айтема, файлов которых уже нет.
     *
     * @param item айтем на загрузку
     */
    private void removeMissingSiblings(@NonNull UploadItem item) {
        final List<UploadItem> records = uploadQueue.findUploadedDuplicates(item);

        for (UploadItem rec : records) {
            // Existence is checked through the injected FileSystem. Each sibling whose source is
            // gone gets cleanup state 2 by id, and the item itself is untouched.
            if (!fileSystem.exists(rec.getSrcName())) {
                uploadQueue.updateCleanupState(2, rec.getId());
            }
        }
    }

    @Override
    public void execute(@NonNull UploadCommandRequest request) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("UploadCommand", "diskStartUpload: run");
        }

        boolean limitExceeded = false;
        boolean canceled = false;

        // The running flag is set back to false at the end when the method returns normally; an
        // AssertionError propagates before that.
        uploadController.setRunning(true);
        uploadController.begin();

        if (!networkSettings.isPhotoModeSentOnServer()) {
            sendAutoUploadSettings();
        }

        uploadController.activate();

        // чистая таблица
        uploadQueue.clearTable();
        // Queue handlers are told to stop for the whole pass; notifyHandlersStart is called only
        // once the queue drains.
        uploadQueue.notifyHandlersStop();

        try {
            // Released by the IllegalStateException, RemoteException and Throwable handlers, on
            // cancel, and when no startable files remain.
            processingLock.acquire();
            makeDirectories(remoteClient);

            eventBus.post(new Events.Exporting());
            // This snapshot decides the item count for progress and the common status; items are
            // not re-queried during the loop.
            List<UploadItem> files = uploadQueue.queryAll();
            stats.reportEvent("upload_command/file_list_size/" + files.size());
            if (DebugFlags.VERBOSE) {
                for (UploadItem uploadInfo : files) {
                    AppLog.debug("UploadCommand", "fileQueueItem to upload: " + uploadInfo.getDestPath());
                }
            }

            // Items come from PostponingQueue, which holds auto-upload items back for their
            // remaining delay and stops once the queue changed; the stop is checked every 200 ms.
            PostponingQueue batch = new PostponingQueue(
                    files,
                    this::getUploadStatus,
                    uploadController::isQueueChanged,
                    200L
            );

            UploadItem item;

            // qInfo is computed once. itemsProcessed counts every item the batch hands out,
            // including skipped and failed ones.
            UploadData qInfo = buildQueueInfo(files);
            int itemsProcessed = 0;
            progressReporter.onStateChanged(new UploadEvent(itemsProcessed, qInfo));

            while ((item = batch.next()) != null) {
                // The postponed-id provider lets the listener's cancellation check skip items the
                // batch is still holding back when it looks for the queue head.
                final UploadResult url = uploadFile(remoteClient, item, batch::getPostponedIds);
                itemsProcessed++;
                progressReporter.onStateChanged(new UploadEvent(itemsProcessed, qInfo));

                if (url != null) {
                    // A preview is requested for each returned transfer, using the server location
                    // or, if that is null, the item's destination path.
                    final String loc = url.remotePath != null ? url.remotePath : item.getDestPath();
                    commandQueue.onRequest(
                            new GeneratePreviewCommandRequest(item, loc)
                    );
                }
            }

        } catch (IllegalStateException e) {
            // stopped still reflects the last item here, so an IllegalStateException after a
            // stopped item is not logged.
            if (!stopped) {
                AppLog.error("UploadCommand", "diskStartUpload", e);
            }
            processingLock.release();
        } catch (RemoteException e) {
            AppLog.error("UploadCommand", "diskStartUpload", e);
            errorLog.reportAsync("last_upload_exception", e, null);
            processingLock.release();
        } catch (UploadCanceledException e) {
            canceled = true;
        } catch (AssertionError e) {
            // Rethrown before the catch-all Throwable handler can log it and release the lock.
            throw e;
        } catch (FilesLimitExceededException e) {
            errorLog.reportAsync("last_upload_exception", e, null);
            // The flag keeps the session from restarting below, even if startable files remain.
            limitExceeded = true;
        } catch (Throwable t) {
            AppLog.error("UploadCommand", Throwables.stackTraceToString(t));
            processingLock.release();

            Throwables.unwrap(t);
        }

        // A cancelled pass only releases the lock; whether anything is left is not checked.
        if (canceled) {
            processingLock.release();
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "UploadCanceled");
            }
        } else {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("UploadCommand", "diskStartUpload: run: done");
            }
            // canUploadNow tells the queue whether auto-upload items may count as startable under
            // the current network.
            boolean hasFiles = uploadQueue.hasDiskUploadsToStart(canUploadNow());
            if (!hasFiles) {
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose("UploadCommand", "diskStartUpload: no files in queue remain - uploading finished");
                }
                eventBus.post(new Events.LastUploadedChanged(lastDisplayName));
                processingLock.release();
                uploadQueue.notifyHandlersStart();
                // Only a drained pass with items still queued and the toggle enabled schedules an
                // upload for when the network connects.
                if (networkPolicy.getEnabled() && uploadQueue.hasQueued()) {
                    commandQueue.onRequest(new UploadOnNetworkConnectedCommandRequest());
                }
            } else {
                if (!limitExceeded) {
                    uploadController.restartSession();

                    if (DebugFlags.VERBOSE) {
                        AppLog.verbose("UploadCommand", "diskStartUpload: send again");
                    }
                }
            }
        }

        uploadController.setRunning(false);
        // Sent on every normal exit, whether the pass finished, restarted or was cancelled.
        progressReporter.onCancel();
    }

    /**
     * A missing pending row marks the item stopped. A lookup that throws sets cancelled instead,
     * which ends the pass at the next uploadFile.
     */
    private boolean isUploadCancelled(@NonNull UploadItem uploadInfo) {
        try {
            if (!uploadQueue.hasPending(UploadKey.fromItem(uploadInfo))) {
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose("UploadCommand", "diskStartUpload was cancelled");
                }
                stopped = true;
                return true;
            }
        } catch (Exception e) {
            AppLog.warning("UploadCommand", "diskStartUpload isCanceled");
            cancelled = true;
            return true;
        }
        return false;
    }

    /**
     * Returns Boolean so it fits the predicate CollectionUtils2.anyMatch expects in
     * buildQueueInfo.
     */
    private static Boolean isNotAutoUpload(UploadItem item) {
        return !item.isVirtualAlbum();
    }

    /**
     * Finishes the record, counts the removal in tech stats, and posts UploadStarted for the
     * removed item.
     */
    public void removeFromQueue(@NonNull UploadItem uploadInfo) {
        stats.reportEvent("upload_queue/remove/not_exist");

        uploadQueue.finishRecord(uploadInfo);

        eventBus.post(new Events.UploadStarted().setUpload(uploadInfo));
    }

    /**
     * Inner class, so it can reach the outer uploader, queue, clock and flags; uploadFile creates
     * one per item and hands it to the FileUploader.
     */
    public class UploadListener implements WebdavClient.ProgressListener {

        private final UploadItem item;
        private final File file;
        private long lastProgressTime = 0;
        private long lastCancelCheck = 0;
        private final Provider<List<Long>> idsProvider;
        private boolean statsStarted;

        private UploadListener(
                final UploadItem uploadInfo,
                Provider<List<Long>> idsProvider
        ) {
            this.item = uploadInfo;
            this.idsProvider = idsProvider;
            // Kept so each cancellation check can see whether the source was deleted mid-transfer.
            this.file = new File(this.item.getSrcName());

            if (uploadInfo.isVirtualAlbum()) {
                stats.reportEvent("upload_command/start_upload/autoupload");
            } else {
                stats.reportEvent("upload_command/start_upload/disk");
            }
        }

        @Override
        public void onProgress(long uploadedBytes, long totalBytes) {
            // The first callback reports the upload start; reportStart does this once per
            // listener.
            reportStart();

            long now = clock.elapsedRealtime();
            // Throttled on elapsed time: after a post at 1000, a call at 1150 is skipped and one
            // at 1201 posts. The event and the queue update are sent together.
            if (now - lastProgressTime > 200) {
                lastProgressTime = now;

                eventBus.post(
                        new Events.LoadProgress()
                                .setUpload(item)
                                .setLoaded(uploadedBytes)
                                .setTotal(totalBytes)
                );
                uploadQueue.updateOnHandler(uploadedBytes, item);
            }
        }

        @Override
        public boolean isCancelled() {
            // The full check runs at most once per 1000 ms, and calls in between return false. It
            // checks the account, then any queue change, then the file, then network rules or the
            // pending row.
            long now = clock.elapsedRealtime();
            if (now - lastCancelCheck > 1000) {
                lastCancelCheck = now;

                if (!credentialsManager.isActiveAccount(configProvider.getAccountName())) {
                    return true;
                }

                // Once the queue changed, the upload is cancelled if no other item is left, or if a
                // different item with a lower media type now comes first in the queue.
                if (uploadController.isQueueChanged()) {
                    try {
                        UploadItem uploadItem = uploadQueue.queryFirstNotIn(idsProvider.get());
                        if (uploadItem == null) {
                            return true;
                        }
                        // A different head cancels only if its media type is lower. For example, a
                        // current item of type 200 yields to a different head of type 100, but not
                        // to one of type 300 or to the same source and folder.
                        if ((!uploadItem.getSrcName().equals(item.getSrcName()) ||
                                !uploadItem.getDestDir().equals(item.getDestDir())) &&
                                uploadItem.getMediaType() < item.getMediaType()) {
                            return true;
                        }
                    } catch (RemoteException e) {
                        AppLog.error("UploadCommand", "unexpected error, call to developers", e);
                        return true;
                    }
                }

                if (!file.exists()) {
                    if (DebugFlags.VERBOSE) {
                        AppLog.verbose("UploadCommand", "File deleted while uploading");
                    }
                    return true;
                }

                // Auto-upload items follow the current network rules, while manual items follow
                // the cancelled flag and their pending row.
                if (item.isVirtualAlbum()) {
                    if (!canUploadNow()) {
                        return true;
                    }
                } else if (cancelled || isUploadCancelled(item)) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Called before and after the transfer so the next progress callback is not held back by
         * the throttle.
         */
        public void resetProgressTimer() {
            lastProgressTime = 0;
        }

        private void reportStart() {
            if (!statsStarted) {
                statsStarted = true;
                statsReporter.report(item.isVirtualAlbum()
                        ? "UPLOAD_PHOTOSTREAM"
                        : "UPLOAD_DISK"
                );
            }
        }
    }

    /**
     * remotePath may be null when the uploader returned no location; execute then falls back to
     * the item's destination path.
     */
    private static class UploadResult {

        private final String remotePath;

        UploadResult(String remotePath) {
            this.remotePath = remotePath;
        }
    }

    /**
     * Private checked exception used to unwind from folder creation or item upload back to
     * execute, which treats it as a cancelled pass.
     */
    private static class UploadCanceledException extends Exception {
    }
}
