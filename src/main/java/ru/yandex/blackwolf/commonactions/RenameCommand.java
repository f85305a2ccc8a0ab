/*
 * Renames one remote file or folder and then brings local state in line with the new name. execute
 * builds the new path under the old path's parent, asks the remote repo to move the resource, and
 * queues progress tracking for the returned link. A remote failure posts a CountChanged code and
 * stops before any local change. On success it drops the old download entry, renames the stored
 * file, clears queued uploads for folders, updates the database through renameLocalEntry,
 * invalidates feed blocks and posts the completion events.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.json.Link;

import java.util.Collections;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.CheckGalleryItemsChangedCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.ConflictException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.utils.MimeTypes;
import ru.yandex.util.FilePath;

public class RenameCommand implements Command<RenameCommandRequest> {

    private final RemoteRepo remoteApi;
    private final Storage storage;
    private final DiskDatabase contentProvider;
    private final FeedBlockDao feedStore;
    private final DownloadQueueManager downloadManager;
    private final EventSink eventBus;
    private final UploadQueue uploadQueue;
    private final RequestListener commandQueue;

    @Inject
    public RenameCommand(RemoteRepo remoteApi,
            Storage storage,
            DiskDatabase contentProvider,
            FeedBlockDao feedStore,
            DownloadQueueManager downloadManager,
            EventSink eventBus,
            UploadQueue uploadQueue,
            RequestListener commandQueue) {
        this.remoteApi = remoteApi;
        this.storage = storage;
        this.contentProvider = contentProvider;
        this.feedStore = feedStore;
        this.downloadManager = downloadManager;
        this.eventBus = eventBus;
        this.uploadQueue = uploadQueue;
        this.commandQueue = commandQueue;
    }

    @Override
    public void execute(RenameCommandRequest request) {
        DiskFileItem file = request.getFile();
        String newName = request.getNewName();

        final FilePath oldFile = FilePath.of(file.getPath());
        // A path without a parent fails here, before any remote call is made.
        final FilePath parent = Preconditions2.checkNotNull(oldFile.getParent());

        String oldPath = oldFile.getPath();

        // For example, old path /a/b/old.jpg with new name new.jpg gives parent /a/b, and joining
        // them gives the new path /a/b/new.jpg.
        FilePath newFile = new FilePath(parent, newName);
        String newPath = newFile.getPath();

        try {
            Link link = remoteApi.moveResource(oldPath, newPath);
            commandQueue.onRequest(new TrackDirectoryOperationProgressCommandRequest(link, parent.getPath()));
        } catch (ConflictException e) {
            if (DebugFlags.DEBUG) {
                AppLog.debug("RenameCommand", "Folder " + newName + " already exists");
            }
            // A name clash posts code 1 and leaves all local state untouched.
            eventBus.post(new Events.CountChanged(1));
            return;
        } catch (RemoteExecutionException e) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose("RenameCommand", "Exception occurred: " + e.getMessage());
            }
            // 423: the resource is locked
            if (e.getHttpStatusCode() == 423) {
                eventBus.post(new Events.CountChanged(3));
            } else {
                // Any other remote error posts code 2, which keeps it apart from code 3 for a
                // locked resource.
                eventBus.post(new Events.CountChanged(2));
            }
            return;
        }

        // Local cleanup runs only after the remote move succeeded, so a failed rename leaves
        // downloads, storage and the database on the old path.
        downloadManager.removeEntry(oldFile);
        storage.renameFile(oldPath, newPath);

        if (file.isDirectory()) {
            // Queued uploads under the old path are dropped only when the renamed item is a
            // folder.
            uploadQueue.removeByFile(oldFile);
        }

        eventBus.post(new Events.CountCleared());

        renameLocalEntry(oldFile, newFile);

        commandQueue.onRequest(new InvalidateBlocksCommandRequest());

        String path = Preconditions2.checkNotNull(parent).getPath();
        eventBus.post(new Events.CountChanged(0));
        eventBus.post(new Events.Confirmed().setName(path));
        String fileId = file.getETag();
        // Gallery items are rechecked only for media files that carry an ETag.
        if (fileId != null && MimeTypes.isMediaType(file.getMimeType())) {
            commandQueue.onRequest(new CheckGalleryItemsChangedCommandRequest(Collections.singletonList(fileId)));
        }
    }

    /**
     * Looks up the database row by the old path and changes nothing if there is none. A folder row
     * is moved to the new path. For a file, an entry is created under the new name and
     * feedStore.deleteFile is called with the old path and the new name. The try block closes the
     * cursor on every path.
     */
    private void renameLocalEntry(FilePath oldFile, FilePath newFile) {
        try (DiskItemCursor item = contentProvider.queryByParentName(oldFile)) {
            if (item.moveToFirst()) {
                if (item.isDirectory()) {
                    contentProvider.moveTo(oldFile, newFile);
                } else {
                    String newName = newFile.getName();
                    contentProvider.createEntry(oldFile, newName);
                    feedStore.deleteFile(oldFile, newName);
                }
            }
        }
    }
}
