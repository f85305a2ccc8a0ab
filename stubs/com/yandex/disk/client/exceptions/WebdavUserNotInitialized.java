/*
 * Stand-in for com.yandex.disk.client.exceptions.WebdavUserNotInitialized of the maker's WebDAV client library (not
 * served), named by WebdavClient's exception map and the download code: the user's disk is not set up yet (402).
 */
package com.yandex.disk.client.exceptions;

public class WebdavUserNotInitialized extends WebdavException {

    public WebdavUserNotInitialized() {
    }

    public WebdavUserNotInitialized(String message) {
        super(message);
    }
}
