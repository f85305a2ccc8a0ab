package ru.yandex.blackwolf.remote.webdav;

import com.yandex.disk.client.c_2;

import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class RequestHeaders {
    /**
     * Shared header instance with a fixed value.
     */
    public static final c_2 autoUploadTypeHeader = new c_2("X-Yandex-Autoupload-Type", "repeated");

    /**
     * Both lists hold one header under the same key and differ only in value.
     */
    public static final List<c_2> userActivityHeaders = singleHeader("Yandex-Cloud-Mobile-Activity", "user");
    public static final List<c_2> backgroundActivityHeaders = singleHeader("Yandex-Cloud-Mobile-Activity", "background");

    private static List<c_2> singleHeader(final String key, final String value) {
        return Collections.singletonList(new c_2(key, value));
    }
    
    /**
     * Writes the same key as the lists above, choosing the value from the flag.
     */
    static void applyActivityHeader(Request.Builder builder, boolean userActivity) {
        builder.b("Yandex-Cloud-Mobile-Activity", userActivity ? "user" : "background");
    }
}
