/*
 * Stand-in for com.yandex.disk.client.exceptions.IntermediateFolderNotExistException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: a folder on the way to the target does not exist (409).
 */
package com.yandex.disk.client.exceptions;

public class IntermediateFolderNotExistException extends WebdavException {

    public IntermediateFolderNotExistException() {
    }

    public IntermediateFolderNotExistException(String message) {
        super(message);
    }
}
