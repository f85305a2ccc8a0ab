/*
 * Stand-in for the listing handler of the maker's WebDAV client library (not served; the source names it
 * com.yandex.disk.client.h). Written from its callers (ru.yandex.blackwolf.remote.webdav.WebdavClient
 * propfind and parseInvites): may shape the PROPFIND request, then gets each listed item.
 */
package com.yandex.disk.client;

import okhttp3.Request;

public abstract class ListParsingHandler {

    /** Lets the handler change the request (method, body, headers) before it is sent. */
    public void onCreateRequest(Request.Builder builder) {
    }

    /** Returns whether the item was taken. */
    public abstract boolean handleItem(ListItem item);

    /** Stops the listing when true. */
    public boolean hasCancelled() {
        return false;
    }
}
