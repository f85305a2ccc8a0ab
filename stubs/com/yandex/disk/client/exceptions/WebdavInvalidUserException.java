/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavInvalidUserException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the account is not valid for the service (400 on an account request).
 */
package com.yandex.disk.client.exceptions;

public class WebdavInvalidUserException extends WebdavException {

    public WebdavInvalidUserException() {
    }

    public WebdavInvalidUserException(String message) {
        super(message);
    }
}
