/*
 * Stand-in for com.yandex.disk.client.exceptions.UnknownServerWebdavException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: an answer with a status TransportClient does not expect.
 */
package com.yandex.disk.client.exceptions;

public class UnknownServerWebdavException extends WebdavException {

    public UnknownServerWebdavException() {
    }

    public UnknownServerWebdavException(String message) {
        super(message);
    }
}
