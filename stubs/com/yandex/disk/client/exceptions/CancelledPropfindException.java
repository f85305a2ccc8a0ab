/*
 * Stand-in for com.yandex.disk.client.exceptions.CancelledPropfindException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the listing handler asked to stop.
 */
package com.yandex.disk.client.exceptions;

public class CancelledPropfindException extends WebdavException {

    public CancelledPropfindException() {
    }

    public CancelledPropfindException(String message) {
        super(message);
    }
}
