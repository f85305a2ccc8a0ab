/*
 * Stand-in for com.yandex.disk.client.exceptions.ServerWebdavException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the server failed (5xx).
 */
package com.yandex.disk.client.exceptions;

public class ServerWebdavException extends WebdavException {

    public ServerWebdavException() {
    }

    public ServerWebdavException(String message) {
        super(message);
    }
}
