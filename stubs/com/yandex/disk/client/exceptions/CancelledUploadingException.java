/*
 * Stand-in for com.yandex.disk.client.exceptions.CancelledUploadingException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the upload listener asked to stop.
 */
package com.yandex.disk.client.exceptions;

public class CancelledUploadingException extends WebdavException {

    public CancelledUploadingException() {
    }

    public CancelledUploadingException(String message) {
        super(message);
    }
}
