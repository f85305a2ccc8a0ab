/*
 * Stand-in for com.yandex.disk.client.exceptions.FileModifiedException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the file changed on the server while it was being resumed.
 */
package com.yandex.disk.client.exceptions;

public class FileModifiedException extends WebdavException {

    public FileModifiedException() {
    }

    public FileModifiedException(String message) {
        super(message);
    }
}
