/*
 * Copies a request's cached files out to export targets, reporting progress and the outcome as
 * events. execute resolves each source under the storage's current directory and drops any source
 * that is missing. It sums regular-file sizes for the FileProgressListener and allocates one copy
 * buffer sized from the largest source. Then, pair by pair, it checks free space, creates
 * directories and copies, and asks the media scanner to index media targets. The first failure
 * stops the loop and leaves already copied files in place.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.util.Pair;

import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.FileCopier;
import ru.yandex.blackwolf.download.FileProgressListener;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.MediaScanner;
import ru.yandex.blackwolf.util.MediaTypes;

public class ExportCachedFilesCommand implements Command<ExportCachedFilesCommandRequest> {
    private final EventSink eventBus;
    private final Storage storage;
    private final Context context;

    @Inject
    public ExportCachedFilesCommand(Storage storage, EventSink eventSink, Context context) {
        this.eventBus = eventSink;
        this.storage = storage;
        this.context = context;
    }

    /**
     * Treats the value returned by storage.ensureSpaceFor as the free byte count; for example, a
     * 10 MB file with 8 MB reported throws DownloadNoSpaceAvailableException.
     */
    private void checkFreeSpace(File outDirectory, long fileLength) throws DownloadNoSpaceAvailableException {
        long freeSpace = storage.ensureSpaceFor(outDirectory, fileLength);
        if (fileLength > freeSpace) {
            throw new DownloadNoSpaceAvailableException(outDirectory.getPath(), fileLength);
        }
    }

    /**
     * Sizes one buffer from the largest source length so the same array serves every copy; when
     * every length is 0, the chunk size is computed from 0.
     */
    private byte[] allocateCopyBuffer(List<Pair<File, File>> fileList) {
        long maxSizeInList = 0;
        for (Pair<File, File> fileFilePair : fileList) {
            long fileLength = fileFilePair.first.length();
            if (fileLength > maxSizeInList) {
                maxSizeInList = fileLength;
            }
        }
        return new byte[FileCopier.computeChunkSize(maxSizeInList)];
    }

    /**
     * Each source path is the item's path resolved under storage.getCurrentDir(); missing sources
     * are skipped without notice, so the result can be shorter than the input or empty, while
     * directories are kept.
     */
    private List<Pair<File, File>> collectExportPairs(List<ExportedFileInfo> files) {
        List<Pair<File, File>> result = new ArrayList<Pair<File, File>>();
        final File currentDir = storage.getCurrentDir();
        for (ExportedFileInfo info : files) {
            File sourceFile = new File(currentDir, info.getItem().getPath());
            if(!sourceFile.exists())
                continue;
            result.add(new Pair<File, File>(sourceFile, info.getFile()));
        }
        return result;
    }

    /**
     * Only regular files count toward the total, so sources of 3 and 5 bytes plus one directory
     * give 8.
     */
    private long totalExportSize(List<Pair<File, File>> filePairs) {
        long result = 0;
        for (Pair<File, File> pairItem : filePairs) {
            if (!pairItem.first.isFile()) continue;
            long fileSize = pairItem.first.length();
            result += fileSize;
        }
        return result;
    }

    @Override
    public void execute(ExportCachedFilesCommandRequest request) {
        File outDirectory = request.getTargetDir();
        List<Pair<File, File>> filesToExport = collectExportPairs(request.getFiles());
        // When no source exists, a Retrying event is posted and no listener or buffer is created.
        if (filesToExport.isEmpty()) {
            eventBus.post(new Events.Retrying());
            return;
        }

        FileProgressListener reporter = new FileProgressListener(outDirectory.getPath(), eventBus);
        reporter.setTotalBytes(totalExportSize(filesToExport));

        try {
            byte[] copyBuffer = allocateCopyBuffer(filesToExport);

            for (Pair<File, File> filePair : filesToExport) {
                // Space is checked before the directory test, so directories are also checked,
                // using their own length.
                checkFreeSpace(outDirectory, filePair.first.length());
                if(filePair.first.isDirectory()){
                    filePair.second.mkdirs();
                    continue;
                }
                // The target's parent directories must exist before FileCopier writes; the mkdirs
                // result is not checked, so a failure shows up later as an IOException from the
                // copy.
                filePair.second.getParentFile().mkdirs();
				FileCopier copier = new FileCopier(filePair.first, filePair.second, copyBuffer, reporter);
				copier.copy();
				// Scanning runs only after a completed copy, so the media scanner never sees a
				// partial file.
				if (MediaTypes.isMediaFile(filePair.second)) {
					MediaScanner.scanMediaFile(filePair.second, context);
				}
			}
		} catch (CancelledDownloadException ignore) {
        } catch (IOException e) {
            // The copy failure is logged only in debug builds and is reported through the event,
            // with count 2 and the exception attached.
            if (DebugFlags.DEBUG)
                AppLog.warning("ExportCachedFilesCmd", e);
            eventBus.post(new Events.TransferResult().setCount(2).setError(e));
        } catch (DownloadNoSpaceAvailableException e) {
			if (DebugFlags.DEBUG)
				AppLog.warning("ExportCachedFilesCmd", e);
            // A space shortfall is reported with count 1 and no error attached, which sets it
            // apart from the I/O case.
            eventBus.post(new Events.TransferResult().setCount(1));
        }
    }
}
