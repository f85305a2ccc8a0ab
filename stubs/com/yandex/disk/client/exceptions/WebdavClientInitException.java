/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavClientInitException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the client has no server or credentials to make the request with.
 */
package com.yandex.disk.client.exceptions;

public class WebdavClientInitException extends WebdavException {

    public WebdavClientInitException() {
    }

    public WebdavClientInitException(String message) {
        super(message);
    }
}
