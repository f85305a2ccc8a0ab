/*
 * Stand-in for com.yandex.disk.client.exceptions.PreconditionFailedException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: a precondition header did not hold (412).
 */
package com.yandex.disk.client.exceptions;

public class PreconditionFailedException extends WebdavException {

    public PreconditionFailedException() {
    }

    public PreconditionFailedException(String message) {
        super(message);
    }
}
