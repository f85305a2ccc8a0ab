/*
 * Stand-in for com.yandex.disk.client.exceptions.ServiceUnavailableWebdavException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the server is unavailable (503).
 */
package com.yandex.disk.client.exceptions;

public class ServiceUnavailableWebdavException extends ServerWebdavException {

    public ServiceUnavailableWebdavException() {
    }

    public ServiceUnavailableWebdavException(String message) {
        super(message);
    }
}
