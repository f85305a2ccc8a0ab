/*
 * Turns a video-URL response or a failure into one immutable result: either a map from resolution
 * label to URL, with the duration and the resolution a VideoResolutionPolicy picked, or a nonzero
 * error code. fromResponse fills the map and accepts the policy's choice only when that label is a
 * key; fromError reads an HTTP status from the throwable's cause. Error results carry no map, so
 * callers check isError or hasResolution before getUrl.
 */
package ru.yandex.blackwolf.video;

import androidx.collection.ArrayMap;

import com.yandex.disk.rest.exceptions.http.HttpCodeException;

import java.util.List;
import java.util.Map;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.remote.VideoUrlsApi;
import ru.yandex.blackwolf.util.Preconditions2;

public class StreamInfo {
    private final int error;
    private final int duration;
    private final Map<String, String> urls;
    private final VideoResolution resolution;

    /**
     * Error results hold duration -1, a null map and resolution p720, so getResolution does not
     * return null for them.
     */
    private StreamInfo(int error) {
        this.error = error;
        this.duration = -1;
        this.urls = null;
        this.resolution = VideoResolution.p720;
    }

    public StreamInfo(int duration, Map<String, String> urls, VideoResolution resolution) {
        this.error = 0;
        this.duration = duration;
        this.urls = urls;
        this.resolution = resolution;
    }

    public static StreamInfo fromError(final Throwable throwable) {
        return new StreamInfo(errorCodeOf(throwable));
    }

    public static StreamInfo fromResponse(VideoUrlsApi.VideoStreams response, VideoResolutionPolicy policy) {
        List<VideoUrlsApi.VideoStream> streams = response.getItems();
        if (streams.isEmpty()) {
            // Error code -2 marks a response that lists no streams.
            return new StreamInfo(-2);
        }
        Map<String, String> map = new ArrayMap<>(streams.size());
        for (VideoUrlsApi.VideoStream stream : streams) {
            // Keys are the server's resolution strings; two streams with the same string leave
            // only the later URL.
            map.put(stream.getResolution(), stream.getUrl());
        }
        VideoResolution resolution = policy.findSupportedResolution(map.keySet());
        // The lookup hits only when a server string equals VideoResolution.getResolution(), such
        // as "720p"; any other choice ends as error -3.
        if (map.containsKey(resolution.getResolution())) {
            return new StreamInfo(response.getDuration(), map, resolution);
        } else {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("VideoStreamInfo", "Could not select available video resolution");
            }
            return new StreamInfo(-3);
        }
    }

    private static int errorCodeOf(Throwable throwable) {
        // Only the direct cause is inspected: an HttpCodeException thrown by itself, or nested one
        // level deeper, gives -1.
        Throwable cause = throwable.getCause();
        if (cause instanceof HttpCodeException) {
            return ((HttpCodeException) cause).getCode();
        } else {
            return -1;
        }
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl(VideoResolution resolution) {
        // Meant for success results and resolutions that hasResolution reports; on error results
        // the map is null.
        return Preconditions2.checkNotNull(Preconditions2.checkNotNull(urls).get(resolution.getResolution()));
    }

    public VideoResolution getResolution() {
        return resolution;
    }

    public boolean hasResolution(VideoResolution resolution) {
        // Returns false for error results, whose map is null, instead of failing.
        return urls != null && urls.keySet().contains(resolution.getResolution());
    }

    public boolean isError() {
        return getError() != 0;
    }

    public int getError() {
        return error;
    }

    @Override
    public String toString() {
        return "VideoStreamInfo{" +
                "error=" + getError() +
                ", duration=" + duration +
                ", urls=" + (urls == null ? null : urls.values()) +
                '}';
    }
}
