/*
 * Stand-in for com.yandex.disk.client.exceptions.DirFileNameConflictException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: a file stands where a folder is to be made, or the other way round (409 on MKCOL).
 */
package com.yandex.disk.client.exceptions;

public class DirFileNameConflictException extends WebdavException {

    public DirFileNameConflictException() {
    }

    public DirFileNameConflictException(String message) {
        super(message);
    }
}
