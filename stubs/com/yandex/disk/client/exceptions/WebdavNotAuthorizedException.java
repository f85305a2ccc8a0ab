/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavNotAuthorizedException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the token was refused (401).
 */
package com.yandex.disk.client.exceptions;

public class WebdavNotAuthorizedException extends WebdavException {

    public WebdavNotAuthorizedException() {
    }

    public WebdavNotAuthorizedException(String message) {
        super(message);
    }
}
