/*
 * Stand-in for com.yandex.disk.client.exceptions.FileTooBigServerException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the file is larger than the server accepts (413).
 */
package com.yandex.disk.client.exceptions;

public class FileTooBigServerException extends ServerWebdavException {

    public FileTooBigServerException() {
    }

    public FileTooBigServerException(String message) {
        super(message);
    }
}
