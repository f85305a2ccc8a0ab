/*
 * Callback for index parsing: onItem receives each parsed entry, and onEtag receives the directory
 * and its new etag afterward.
 */
package ru.yandex.blackwolf.client;

import com.yandex.disk.client.exceptions.WebdavException;

import java.io.IOException;

public interface IndexListener {
    void onItem(ru.yandex.blackwolf.client.IndexItem item) throws IOException, WebdavException;

    void onEtag(String dir, String etag);
}
