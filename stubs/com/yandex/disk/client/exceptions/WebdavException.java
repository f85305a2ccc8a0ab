/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavException of the maker's WebDAV client library
 * (not served). Written from its callers (ru.yandex.blackwolf remote/webdav/WebdavClient, client/*,
 * download/*, offline/StoringToDbIndexHandler): the base of the failures TransportClient reports.
 * Not an IOException: callers catch the two apart.
 */
package com.yandex.disk.client.exceptions;

public class WebdavException extends Exception {

    public WebdavException() {
    }

    public WebdavException(String message) {
        super(message);
    }

    public WebdavException(Throwable cause) {
        super(cause);
    }

    public WebdavException(String message, Throwable cause) {
        super(message, cause);
    }
}
