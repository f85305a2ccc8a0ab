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

    /** The server path of the stored file: the Location the server answers, else the path it was put to. */
    public String getValue() {
        return value;
    }
}
