/*
 * Part of the stand-in for the maker's WebDAV client library (not served): what TransportClient.upload
 * answers, read by ru.yandex.blackwolf.remote.webdav.WebdavClient.upload through getValue().
 */
package com.yandex.disk.client;

public class UploadResult {

    private final String value;

    UploadResult(String value) {
        this.value = value;
    }

    /** The ETag the server gives the stored file (its MD5), or the MD5 sent when it gives none. */
    public String getValue() {
        return value;
    }
}
