/*
 * Stand-in for com.yandex.disk.client.exceptions.InsufficientStorageException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the user's disk is full (507).
 */
package com.yandex.disk.client.exceptions;

public class InsufficientStorageException extends ServerWebdavException {

    public InsufficientStorageException() {
    }

    public InsufficientStorageException(String message) {
        super(message);
    }
}
