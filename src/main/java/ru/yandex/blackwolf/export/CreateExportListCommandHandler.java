/*
 * Builds the list of files to export for a request and reports the outcome on the event sink.
 * execute turns each requested plain file into one entry and expands each directory through
 * collectFiles. collectFiles creates the matching local subdirectory, lists children from the
 * local database or the server, and recurses into child directories. Afterwards the summed size is
 * checked with storage.ensureSpaceFor: too little space posts Cleared, and enough posts
 * ExportReady with the entries and whether any target existed. A server failure posts RemoteFailed
 * and stops.
 */
package ru.yandex.blackwolf.export;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.remote.RemoteItemFilter;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.util.FilePath;

public class CreateExportListCommandHandler implements Command<CreateExportListCommandRequest> {
    private final Storage storage;
    private final RemoteRepo remoteService;
    private final EventSink eventBus;
    private final DiskDatabase provider;
    /**
     * Set by createFileInfo whenever a target path exists and never reset, so it accumulates
     * across every execute call on the same handler instance.
     */
    private boolean hasExistingFiles;

    @Inject
    public CreateExportListCommandHandler(Storage storage, RemoteRepo remoteService, EventSink eventBus, DiskDatabase provider) {
        this.storage = storage;
        this.remoteService = remoteService;
        this.eventBus = eventBus;
        this.provider = provider;
    }

    private long totalSize(List<ExportedFileInfo> items) {
        long total = 0;
        for (ExportedFileInfo item : items) {
            // Directory entries are summed too, because collectFiles adds each directory child to
            // the list as well as its contents.
            total += item.getItem().getSize();
        }
        return total;
    }

    private static String buildPath(File targetDir, String srcPath) {
        String basePath = targetDir.getAbsolutePath();
        String relPath = new FilePath(srcPath).getSafeName();
        return new FilePath(basePath, relPath).getFullPath();
    }

    private ExportedFileInfo createFileInfo(FileItem item, File targetDir) {
        // The target is the destination's absolute path joined with FilePath's safe name for the
        // source path.
        String path = buildPath(targetDir, item.getPath());
        File targetFile = new File(path);
        boolean exists = targetFile.exists();
        // This check only feeds hasExistingFiles; the new entry computes its own exists flag from
        // the same file, and always starts with overwrite and deleteSource false.
        this.hasExistingFiles |= exists;
        return new ExportedFileInfo(item, targetFile, item.getSize(), false, false);
    }

    // Walks a directory recursively, either from the local database or from the server.
    private void collectFiles(String srcPath, File targetDir, final List<ExportedFileInfo> result, boolean localData) throws RemoteExecutionException {
        final List<DiskFileItem> childItems = new ArrayList<>();
        File targetSubdir = new File(targetDir.getAbsolutePath() + File.separator + FilePath.of(srcPath).getSafeName());
        // A failed mkdir is logged only when verbose logging is on; listing and recursion go ahead
        // regardless.
        if (!targetSubdir.exists() && !targetSubdir.mkdir()) {
            if (DebugFlags.VERBOSE_LOGGING) {
                AppLog.verbose("CreateExportListCommand", "Cannot create " + targetSubdir.getAbsolutePath());
            }
        }
        if (localData) {
            // try-with-resources closes the cursor even if reading a row throws.
            try (DiskItemCursor items = provider.queryChildrenOfPath(FilePath.of(srcPath))) {
                while (items.moveToNext()) {
                    childItems.add(items.toDiskItem());
                }
            }
        } else {
            // Integer.MAX_VALUE requests every child in one name-sorted listing; the callback
            // fills childItems, and a RemoteExecutionException passes up through every recursion
            // level to execute.
            remoteService.listResources(srcPath, Integer.MAX_VALUE, SortOrder.ASC_BY_NAME, new RemoteItemFilter() {
                @Override
                public void onResult(DiskFileItem item) {
                    childItems.add(item);
                }
            });
        }
        // Children's targets and the recursion use targetDir plus srcPath's last segment as
        // java.io.File computes it; for srcPath /docs/photos this is targetDir/photos.
        File fileHere = new File(targetDir, new File(srcPath).getName());
        for (DiskFileItem childItem : childItems) {
            result.add(createFileInfo(childItem, fileHere));
            // Each directory child is added before its own contents, so the result is in
            // depth-first order with each parent ahead of its children.
            if (childItem.isDirectory()) {
                collectFiles(childItem.getPath(), fileHere, result, localData);
            }
        }
    }

    @Override
    public void execute(CreateExportListCommandRequest request) {
        File targetDir = request.getDestination();
        List<? extends FileItem> items = request.getItems();
        LinkedList<ExportedFileInfo> realItems = new LinkedList<>();
        for (FileItem item : items) {
            if (item.isDirectory()) {
                try {
                    // The request's replaceExisting flag is what is passed as localData: true
                    // lists children from the local database, false lists them from the server.
                    collectFiles(item.getPath(), targetDir, realItems, request.isReplaceExisting());
                } catch (RemoteExecutionException ex) {
                    eventBus.post(new Events.RemoteFailed(ex));
                    // Returning here discards the entries gathered so far, so neither ExportReady
                    // nor Cleared is posted for this request.
                    return;
                }
            } else {
                realItems.add(createFileInfo(item, targetDir));
            }
        }
        long allFilesSize = totalSize(realItems);
        long availableSize = storage.ensureSpaceFor(targetDir, allFilesSize);
        String message = "allFilesSize=" + allFilesSize + " availableSize=" + availableSize;
        if (DebugFlags.VERBOSE_LOGGING) {
            AppLog.verbose("CreateExportListCommand", message);
        }
        // For example, 500 bytes needed and 300 available posts Cleared; when the available size
        // equals the total, the list is reported ready.
        if (availableSize < allFilesSize) {
            eventBus.post(new Events.Cleared());
        } else {
            ExportListResult result = new ExportListResult(realItems, this.hasExistingFiles);
            eventBus.post(new Events.ExportReady(result));
        }
    }
}
