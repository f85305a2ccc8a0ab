/*
 * Stand-in for com.yandex.disk.client.exceptions.SharedFolderFilesLimitExceededServerException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: a shared folder holds as many files as the server allows.
 */
package com.yandex.disk.client.exceptions;

public class SharedFolderFilesLimitExceededServerException extends FilesLimitExceededServerException {

    public SharedFolderFilesLimitExceededServerException() {
    }

    public SharedFolderFilesLimitExceededServerException(String message) {
        super(message);
    }
}
