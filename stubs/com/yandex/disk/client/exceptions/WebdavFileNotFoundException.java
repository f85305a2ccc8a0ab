/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavFileNotFoundException of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the resource does not exist (404 on a folder request).
 */
package com.yandex.disk.client.exceptions;

public class WebdavFileNotFoundException extends WebdavException {

    public WebdavFileNotFoundException() {
    }

    public WebdavFileNotFoundException(String message) {
        super(message);
    }
}
