/*
 * Stand-in for com.yandex.disk.client.exceptions.RemoteFileNotFoundException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the remote file does not exist (404), or a downloaded file could not be put in place.
 */
package com.yandex.disk.client.exceptions;

public class RemoteFileNotFoundException extends WebdavException {

    public RemoteFileNotFoundException() {
    }

    public RemoteFileNotFoundException(String message) {
        super(message);
    }
}
