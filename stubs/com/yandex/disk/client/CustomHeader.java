/*
 * Stand-in for the header class of the maker's WebDAV client library (not served; the source names it
 * com.yandex.disk.client.c_2). Written from its callers (ru.yandex.blackwolf remote/webdav/RequestHeaders,
 * WebdavClient, RemoteRepo, download/ResumeDownloadTask): one header TransportClient adds to a request.
 */
package com.yandex.disk.client;

public class CustomHeader {

    private final String name;
    private final String value;

    public CustomHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
