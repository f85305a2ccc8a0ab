/*
 * Retrofit calls returning the playable streams of a video, either by the owner's path or by a
 * public key. Both request the same fields, and each VideoStream picks one URL from its links.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.yandex.blackwolf.util.Preconditions2;

import rx.Observable;

public interface VideoUrlsApi {

    @GET("/v1/disk/video/streams?fields=duration,items.resolution,items.links.http,items.links.https")
    Observable<VideoStreams> getVideoUrls(@Query("path") String path);

    @GET("/v1/disk/public/video/streams?fields=duration,items.resolution,items.links.http,items.links.https")
    Observable<VideoStreams> getPublicVideoUrls(@Query("public_key") String publicKey);

    /**
     * duration is a primitive, so an absent value decodes to 0.
     */
    public class VideoStreams {
        @Json(name = "duration")
        private int duration;

        @Json(name = "items")
        private List<VideoStream> items;

        public int getDuration() {
            return duration;
        }

        public List<VideoStream> getItems() {
            return items;
        }
    }

    public class VideoStream {
        @Json(name = "links")
        StreamLinks links;

        @Json(name = "resolution")
        String resolution;

        /**
         * Prefers the https link and falls back to http only when https is null. If links itself
         * is null, the field access throws NullPointerException.
         */
        public String getUrl() {
            return Preconditions2.checkNotNull(links.https != null ? links.https : links.http);
        }

        public String getResolution() {
            return resolution;
        }
    }

    class StreamLinks {
        @Json(name = "https")
        String https;

        @Json(name = "http")
        String http;
    }

}
