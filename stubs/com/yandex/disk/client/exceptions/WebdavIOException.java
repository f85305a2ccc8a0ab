/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavIOException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: reading or writing a local file failed during a transfer.
 */
package com.yandex.disk.client.exceptions;

public class WebdavIOException extends WebdavException {

    public WebdavIOException() {
    }

    public WebdavIOException(String message) {
        super(message);
    }
}
