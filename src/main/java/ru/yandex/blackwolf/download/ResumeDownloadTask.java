/*
 * Downloads one queue item into a partial file, then moves that file to the final destination.
 * execute picks request headers and a DownloadListener by item type and passes the listener to
 * downloadFiles, which drives its callbacks. onNewEtag sets unfinishedDestPath to the destination
 * plus ".partial." plus the etag and stores it on the queue item; the position and length
 * callbacks check free space. AUDIO items write through a preallocated RandomAccessFile, while
 * other types append to a plain file. Afterwards the old destination is replaced by the partial
 * file, and failures become no-space, name or not-found errors.
 */
package ru.yandex.blackwolf.download;

import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;
import com.yandex.disk.client.exceptions.FileModifiedException;
import com.yandex.disk.client.exceptions.FileNotModifiedException;
import com.yandex.disk.client.exceptions.PreconditionFailedException;
import com.yandex.disk.client.exceptions.RangeNotSatisfiableException;
import com.yandex.disk.client.exceptions.RemoteFileNotFoundException;
import com.yandex.disk.client.exceptions.ServerWebdavException;
import com.yandex.disk.client.exceptions.UnknownServerWebdavException;
import com.yandex.disk.client.exceptions.WebdavClientInitException;
import com.yandex.disk.client.exceptions.WebdavNotAuthorizedException;
import com.yandex.disk.client.exceptions.WebdavUserNotInitialized;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.webdav.RequestHeaders;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.IoUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

public class ResumeDownloadTask implements DownloadStep {

    private final Storage storage;
    private final RemoteRepo webdavDownloader;
    private final DownloadQueueManager downloadQueue;
    private final DownloadQueueItem item;
    private final String destPath;
    private final FileSystem fileSystem;
    private final File destFile;
    private final String initialEtag;
    private final com.yandex.disk.client.ProgressListener progressCallback;
    private final EventSink eventBus;
    private String unfinishedDestPath;
    private String contentType;

    public ResumeDownloadTask(Storage storage, FileSystem fs, RemoteRepo webdavDownloader, DownloadQueueManager downloadQueue, DownloadQueueItem item, String destPath, String initialEtag, com.yandex.disk.client.ProgressListener progressCallback, EventSink eventBus) {
        this.storage = storage;
        this.webdavDownloader = webdavDownloader;
        this.downloadQueue = downloadQueue;
        this.item = item;
        this.destPath = destPath;
        this.fileSystem = fs;
        // Parent directory of destPath, used only as the target of storage space checks.
        this.destFile = this.fileSystem.createFile(new FilePath(destPath).getParentPath());
        this.initialEtag = initialEtag;
        // Starts as the item's saved temp path only when that file still exists, so a resume can
        // reuse it; otherwise it stays null until onNewEtag assigns one.
        this.unfinishedDestPath = existingFilePath(item.getTemp());
        this.progressCallback = progressCallback;
        this.eventBus = eventBus;
    }

    /**
     * Returns null both for a null temp path and for one whose file is gone.
     */
    private String existingFilePath(FilePath temp) {
        String str = null;
        if (temp != null) {
            if (new File(temp.getPath()).exists()) {
                str = temp.getPath();
            }
            return str;
        }
        return null;
    }

    private void ensureSpace(long length) throws DownloadNoSpaceAvailableException {
        // The storage reports how much it can make available for the directory; any shortfall
        // aborts with the path and the requested length.
        long spaceAvailable = this.storage.ensureSpaceFor(this.destFile, length);
        if (length > spaceAvailable) {
            throw new DownloadNoSpaceAvailableException(this.destFile.getPath(), length);
        }
    }

    // A partial file path ends with the 32-character etag it was created for.
    private static String getEtagSuffix(String etag) {
        // A null etag gives null; a string shorter than 32 characters makes substring throw.
        if (etag != null) {
            return etag.substring(etag.length() - 32);
        }
        return null;
    }

    /**
     * Example: destPath "/d/a.jpg" and etag E give "/d/a.jpg.partial.E", from which getEtagSuffix
     * takes E back when E is 32 characters long.
     */
    private static String buildPartialPath(String actualPath, String fileETag) {
        return actualPath + ".partial." + fileETag;
    }

    private com.yandex.disk.client.DownloadListener createFileListener() {
        com.yandex.disk.client.DownloadListener listener = new com.yandex.disk.client.DownloadListener() {
            // Resume offset from setStartPosition; setContentLength subtracts it so only the bytes
            // still to fetch are checked, e.g. a length of 10,000 from offset 4,000 needs 6,000.
            long startPosition = 0;

            @Override
            public long getLocalLength() {
                // The resume point is the size of the partial file on disk, or -1 when no partial
                // path is known.
                return unfinishedDestPath != null ? new File(unfinishedDestPath).length() : -1;
            }

            @Override
            public OutputStream getOutputStream(boolean append) throws IOException {
                // Without an etag-based path there is nowhere to write, so the download fails
                // here.
                if (unfinishedDestPath == null) {
                    throw new IOException("bad server response, etag not found");
                }
                return new FileOutputStream(unfinishedDestPath, append);
            }

            @Override
            public void updateProgress(long position, long size) {
                // The total comes from the queue item, not from the size argument.
                progressCallback.updateProgress(position, item.getTotal());
            }

            @Override
            public String getETag() {
                // Uses the etag embedded in the partial file name when one exists, else the etag
                // given to the constructor.
                return unfinishedDestPath != null ? getEtagSuffix(unfinishedDestPath) : initialEtag;
            }

            @Override
            public void setContentLength(long contentLength) throws DownloadNoSpaceAvailableException {
                ensureSpace(contentLength - this.startPosition);
            }

            @Override
            public boolean hasCancelled() {
                return progressCallback.hasCancelled();
            }

            @Override
            public void setStartPosition(long offset) {
                this.startPosition = offset;
            }

            @Override
            public void setContentType(String contentType) {
                ResumeDownloadTask.this.contentType = contentType;
            }

            @Override
            public void onNewEtag(String etag) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "unfinishedDestPath = " + unfinishedDestPath);
                }
                // The partial file for the previous etag is removed before the path switches, so
                // bytes from another file version are not resumed; a null etag leaves no path, and
                // later writes then fail.
                deleteUnfinished();
                unfinishedDestPath = etag != null ? buildPartialPath(destPath, etag) : null;
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "new unfinishedDestPath = " + unfinishedDestPath);
                }
                updateDownloadItem(unfinishedDestPath);
            }

            // Persists the new temp path to the queue only when it differs from the item's current
            // one; a path that FilePath.fromPath does not turn into a value is not stored.
            private void updateDownloadItem(String path) {
                FilePath newDest = FilePath.fromPath(path);
                boolean updated = newDest != null && !newDest.equals(item.getTemp());
                if (updated) {
                    item.setTemp(newDest);
                    downloadQueue.updateUnfinishedPath(item);
                }
            }
        };
        return listener;
    }

    /**
     * Listener for AUDIO items: writes go into a RandomAccessFile that is sized to the full
     * content and written from the resume offset.
     */
    private com.yandex.disk.client.DownloadListener createRandomAccessListener() {
        return new com.yandex.disk.client.DownloadListener() {
            private RandomAccessFile randomAccessFile;
            // Holds the first open, seek or resize failure; once it is set, setStartPosition and
            // setContentLength do nothing and getOutputStream throws it wrapped.
            private IOException openError;
            long startPosition = 0;

            @Override
            public long getLocalLength() {
                long result = -1;
                if (unfinishedDestPath != null) {
                    // Uses the queue's recorded progress rather than the file size, because
                    // setContentLength extends the file to its full length before any data
                    // arrives.
                    result = downloadQueue.getItemProgress(item.getItemId()).getLoaded();
                }
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "getLocalLength: " + result + ", " + item.getSource());
                }
                return result;
            }

            @Override
            public OutputStream getOutputStream(boolean append) throws IOException {
                if (openError != null) {
                    throw new IOException(openError);
                }
                if (unfinishedDestPath == null) {
                    throw new IOException("bad server response, etag not found");
                }
                // The stream shares the RandomAccessFile's descriptor, so it writes from the
                // seeked offset; the file must already have been opened by setStartPosition or
                // setContentLength, and closing the stream closes the file too.
                return new FileOutputStream(Preconditions2.checkNotNull(this.randomAccessFile).getFD()) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        IoUtils.closeSilently(randomAccessFile);
                    }
                };
            }

            @Override
            public void updateProgress(long position, long size) {
                progressCallback.updateProgress(position, item.getTotal());
            }

            @Override
            public String getETag() {
                return unfinishedDestPath != null ? getEtagSuffix(unfinishedDestPath) : initialEtag;
            }

            @Override
            public void setContentLength(long contentLength) throws DownloadNoSpaceAvailableException {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "setContentLength: " + contentLength + ", " + openError);
                }
                if (openError != null) {
                    return;
                }
                try {
                    ensureSpace(contentLength - this.startPosition);
                } catch (DownloadNoSpaceAvailableException e) {
                    // The file may already be open from setStartPosition, so it is closed before
                    // the no-space error propagates.
                    IoUtils.closeSilently(this.randomAccessFile);
                    throw e;
                }
                // Opens the file if setStartPosition has not, then sizes it to the full content
                // length so writes at the resume offset land inside it.
                openFile();
                if (this.randomAccessFile != null) {
                    try {
                        this.randomAccessFile.setLength(contentLength);
                    } catch (IOException e) {
                        AppLog.e("ResumeDownloadHelper", "setContentLength", e);
                        // A resize failure is kept in openError rather than thrown, and the file
                        // is closed.
                        this.openError = e;
                        IoUtils.closeSilently(this.randomAccessFile);
                    }
                }
            }

            @Override
            public boolean hasCancelled() {
                return progressCallback.hasCancelled();
            }

            @Override
            public void setStartPosition(long offset) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "setStartPosition: " + offset + ", " + this.openError);
                }
                if (this.openError != null) {
                    return;
                }
                this.startPosition = offset;
                // Opens before seeking; the seek positions the shared descriptor used by the
                // stream that getOutputStream returns.
                openFile();
                if (this.randomAccessFile != null) {
                    try {
                        this.randomAccessFile.seek(offset);
                    } catch (IOException e) {
                        AppLog.e("ResumeDownloadHelper", "setStartPosition", e);
                        this.openError = e;
                        IoUtils.closeSilently(this.randomAccessFile);
                    }
                }
            }

            @Override
            public void setContentType(String contentType) {
                ResumeDownloadTask.this.contentType = contentType;
            }

            @Override
            public void onNewEtag(String etag) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "unfinishedDestPath: " + unfinishedDestPath);
                }
                deleteUnfinished();
                unfinishedDestPath = etag != null ? buildPartialPath(destPath, etag) : null;
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ResumeDownloadHelper", "new unfinishedDestPath: " + unfinishedDestPath);
                }
                updateDownloadItem(unfinishedDestPath);
                // Also posts the new partial path on the event sink, stamped with the item's
                // progress value.
                eventBus.post(new Events.MessageEvent(unfinishedDestPath).setTimestamp(item.getProgress()));
            }

            private void openFile() {
                // Opens at most once per listener; a path that cannot be opened leaves
                // randomAccessFile null and records the error.
                if (this.randomAccessFile == null) {
                    try {
                        this.randomAccessFile = new RandomAccessFile(unfinishedDestPath, "rw");
                    } catch (FileNotFoundException e) {
                        AppLog.e("ResumeDownloadHelper", "openFile", e);
                        this.openError = e;
                    }
                }
            }

            private void updateDownloadItem(String path) {
                FilePath newDest = FilePath.fromPath(path);
                boolean updated = newDest != null && !newDest.equals(item.getTemp());
                if (updated) {
                    item.setTemp(newDest);
                    downloadQueue.updateUnfinishedPath(item);
                }
            }
        };
    }

    private void deleteUnfinished() {
        if (unfinishedDestPath != null) {
            File unfinishedFile = this.fileSystem.createFile(unfinishedDestPath);
            // A file that cannot be deleted now is scheduled for deletion when the JVM exits; with
            // no path there is nothing to remove.
            if (unfinishedFile.exists() && !unfinishedFile.delete()) {
                unfinishedFile.deleteOnExit();
            }
        }
    }

    /** The server path the item is read from. */
    protected String getRemotePath() {
        return item.getSource().getPath();
    }

    private boolean isStorageAvailable() {
        // Used after an IOException to tell a full disk apart from other I/O failures.
        return this.storage.hasSpaceBeyondReserve(this.destFile);
    }

    @Override
    public boolean execute() throws IOException, UnknownServerWebdavException, PreconditionFailedException, WebdavNotAuthorizedException, WebdavUserNotInitialized, ServerWebdavException, CancelledDownloadException, DownloadNoSpaceAvailableException, WebdavClientInitException, RemoteFileNotFoundException, RangeNotSatisfiableException, FileModifiedException, StorageNameException {
        try {
            DownloadQueueItem.Type type = item.getType();
            // UI and AUDIO downloads send user-activity headers; every other type is sent as
            // background work.
            List<com.yandex.disk.client.CustomHeader> headers = (type == DownloadQueueItem.Type.UI || type == DownloadQueueItem.Type.AUDIO) ?
                    RequestHeaders.userActivityHeaders : RequestHeaders.backgroundActivityHeaders;
            final com.yandex.disk.client.DownloadListener listener =
                    type == DownloadQueueItem.Type.AUDIO ? createRandomAccessListener() : createFileListener();

            // Blocks while the listener callbacks run; returning normally means the partial file
            // holds the whole content.
            webdavDownloader.downloadFiles(getRemotePath(), headers, listener);
            // This local is the final file and hides the directory field of the same name.
            File destFile = this.fileSystem.createFile(destPath);
            if (destFile.exists()) {
                // An old destination that cannot be removed aborts the task; that IOException goes
                // through the IOException handler below.
                if (!destFile.delete()) {
                    throw new IOException("Cannot delete old file");
                }
            }
            File unfinishedFile = this.fileSystem.createFile(unfinishedDestPath);
            boolean success = unfinishedFile.renameTo(destFile);
            if (DebugFlags.DEBUG) {
                AppLog.verbose("ResumeDownloadHelper", "rename " + unfinishedDestPath + " to " + destPath + ": " + success);
            }
            if (success) {
                return true;
            }
            // Thrown inside the try, so the handler below also deletes the partial file before
            // this propagates.
            throw new RemoteFileNotFoundException("Unable to rename " + unfinishedDestPath + " to " + destPath);
        } catch (FileNotModifiedException e) {
            // A not-modified response ends the task with false and leaves the files as they are.
            return false;
        } catch (RemoteFileNotFoundException | RangeNotSatisfiableException | FileModifiedException e3) {
            // These errors invalidate the partial data, so it is dropped and the next attempt
            // starts without it.
            deleteUnfinished();
            throw e3;
        } catch (IOException e4) {
            // With space still beyond the reserve, the error is not about space: a
            // FileNotFoundException for a partial file inside the cache directory becomes
            // StorageNameException carrying the item's name, and anything else is rethrown.
            if (isStorageAvailable()) {
                if (e4 instanceof FileNotFoundException) {
                    File unfinishedFile = this.fileSystem.createFile(unfinishedDestPath);
                    if (this.storage.isInsideCacheDir(unfinishedFile)) {
                        throw new StorageNameException(item.getSource().getName(), e4);
                    }
                }
                throw e4;
            }
            // Otherwise the failure is reported as no space for the item's destination path, or
            // for a null path, with length 0 and the original error as its cause.
            FilePath dst = item.getDestination();
            String dstPath = dst != null ? dst.getPath() : null;
            DownloadNoSpaceAvailableException downloadNoSpaceAvailableException = new DownloadNoSpaceAvailableException(dstPath, 0);
            downloadNoSpaceAvailableException.initCause(e4);
            throw downloadNoSpaceAvailableException;
        }
    }

    /**
     * Null until a listener's setContentType has run during execute.
     */
    @Override
    public String getLocalPath() {
        // Returns the content type the server reported, not a filesystem path.
        return contentType;
    }
}
