/*
 * Callback that receives a string object id and its etag for each event.
 */
package ru.yandex.blackwolf.download;

public interface FileEventListener {
    void onEvent(String objectId, String etag);
}
