/*
 * Stand-in for com.yandex.disk.client.exceptions.RangeNotSatisfiableException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the resumed range lies outside the file (416).
 */
package com.yandex.disk.client.exceptions;

public class RangeNotSatisfiableException extends WebdavException {

    public RangeNotSatisfiableException() {
    }

    public RangeNotSatisfiableException(String message) {
        super(message);
    }
}
