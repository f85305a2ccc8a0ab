/*
 * Stand-in for com.yandex.disk.client.exceptions.FileNotModifiedException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the file did not change (304).
 */
package com.yandex.disk.client.exceptions;

public class FileNotModifiedException extends WebdavException {

    public FileNotModifiedException() {
    }

    public FileNotModifiedException(String message) {
        super(message);
    }
}
