/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavSharingForbiddenException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: publishing the resource was forbidden (403 on publish).
 */
package com.yandex.disk.client.exceptions;

public class WebdavSharingForbiddenException extends WebdavForbiddenException {

    public WebdavSharingForbiddenException() {
    }

    public WebdavSharingForbiddenException(String message) {
        super(message);
    }
}
