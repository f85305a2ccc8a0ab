/*
 * Stand-in for the progress listener of the maker's WebDAV client library (not served; the source
 * names it com.yandex.disk.client.j). Written from its callers (ru.yandex.blackwolf
 * download/TransferProgressListener, ResumeDownloadTask, remote/webdav/WebdavClient.upload): told how far
 * a transfer went, and asked whether to stop.
 */
package com.yandex.disk.client;

public interface ProgressListener {

    void updateProgress(long loaded, long total);

    boolean hasCancelled();
}
