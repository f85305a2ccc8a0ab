/*
 * Subclass whose protected no-argument constructor passes null for all three base arguments.
 */
package ru.yandex.blackwolf.commonactions;

public class TrackFileOperationProgressCommandRequest extends BaseTrackRemoteOperationProgressRequest {

    protected TrackFileOperationProgressCommandRequest() {
        super(null, null, null);
    }

}
