/*
 * Stand-in for com.yandex.disk.client.exceptions.CancelledDownloadException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the download listener asked to stop.
 */
package com.yandex.disk.client.exceptions;

public class CancelledDownloadException extends WebdavException {

    public CancelledDownloadException() {
    }

    public CancelledDownloadException(String message) {
        super(message);
    }
}
