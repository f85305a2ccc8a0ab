/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavForbiddenException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the request was forbidden (403).
 */
package com.yandex.disk.client.exceptions;

public class WebdavForbiddenException extends WebdavException {

    public WebdavForbiddenException() {
    }

    public WebdavForbiddenException(String message) {
        super(message);
    }
}
