/*
 * Stand-in for com.yandex.disk.client.exceptions.FilesLimitExceededServerException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the folder holds as many files as the server allows (507 with a files-limit answer).
 */
package com.yandex.disk.client.exceptions;

public class FilesLimitExceededServerException extends ServerWebdavException {

    public FilesLimitExceededServerException() {
    }

    public FilesLimitExceededServerException(String message) {
        super(message);
    }
}
