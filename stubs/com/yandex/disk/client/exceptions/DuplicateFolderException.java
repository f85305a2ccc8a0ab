/*
 * Stand-in for com.yandex.disk.client.exceptions.DuplicateFolderException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the folder already exists (405 on MKCOL).
 */
package com.yandex.disk.client.exceptions;

public class DuplicateFolderException extends WebdavException {

    public DuplicateFolderException() {
    }

    public DuplicateFolderException(String message) {
        super(message);
    }
}
