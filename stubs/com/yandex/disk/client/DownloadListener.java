/*
 * Stand-in for the download listener of the maker's WebDAV client library (not served; the source
 * names it com.yandex.disk.client.d_2). Written from its callers (ru.yandex.blackwolf
 * download/ResumeDownloadTask, remote/webdav/WebdavClient, RemoteRepo): where TransportClient.download
 * writes a file, what partial copy it may resume, and whom it tells of progress.
 */
package com.yandex.disk.client;

import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DownloadListener {

    /** Length of the partial local copy to resume, or -1 when there is none. */
    public abstract long getLocalLength();

    /** The ETag of the partial local copy, or null. */
    public abstract String getETag();

    /** Called when the server sends the file from {@code offset}. */
    public abstract void setStartPosition(long offset);

    /** The content type of the file the server sends. */
    public abstract void setContentType(String contentType);

    /** The server sends the whole file again (no usable partial copy); {@code etag} is its ETag. */
    public abstract void onNewEtag(String etag);

    /** The full length of the file; may refuse it when there is no room. */
    public abstract void setContentLength(long contentLength) throws DownloadNoSpaceAvailableException;

    public abstract OutputStream getOutputStream(boolean append) throws IOException;

    public abstract void updateProgress(long loaded, long total);

    public abstract boolean hasCancelled();
}
