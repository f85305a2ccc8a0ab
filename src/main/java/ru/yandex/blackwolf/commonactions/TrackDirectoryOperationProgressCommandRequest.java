/*
 * Request type that forwards a Link, a file name and varargs priority strings unchanged to
 * BaseTrackRemoteOperationProgressRequest.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.rest.json.Link;

public class TrackDirectoryOperationProgressCommandRequest extends BaseTrackRemoteOperationProgressRequest {

    public TrackDirectoryOperationProgressCommandRequest(Link menu, String fileName, String... priority) {
        super(menu, fileName, priority);
    }

}
