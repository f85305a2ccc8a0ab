package ru.yandex.blackwolf.remote.webdav;

import com.yandex.disk.client.CustomHeader;

import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * Shared header constants for WebDAV requests: a fixed autoupload-type header, single-element
 * lists that mark user or background activity, and a helper that sets the same activity header on
 * an OkHttp Request.Builder.
 */
public class RequestHeaders {
    public static final CustomHeader autoUploadTypeHeader = new CustomHeader("X-Yandex-Autoupload-Type", "repeated");

    public static final List<CustomHeader> userActivityHeaders = singleHeader("Yandex-Cloud-Mobile-Activity", "user");
    public static final List<CustomHeader> backgroundActivityHeaders = singleHeader("Yandex-Cloud-Mobile-Activity", "background");

    private static List<CustomHeader> singleHeader(final String key, final String value) {
        return Collections.singletonList(new CustomHeader(key, value));
    }
    
    static void applyActivityHeader(Request.Builder builder, boolean userActivity) {
        // header replaces any earlier value of that name, so calling this twice leaves one
        // activity header.
        builder.header("Yandex-Cloud-Mobile-Activity", userActivity ? "user" : "background");
    }
}
