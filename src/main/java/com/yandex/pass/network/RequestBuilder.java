/*
 * Mutable builder for one OkHttp request. The setters fill three parts: a URL builder, a request
 * builder preset with the app User-Agent, and a map of body parameters. A build method then reads
 * all three, so every setter must be called before building. Each add method skips null values.
 */
package com.yandex.pass.network;

import android.net.Uri;

import androidx.collection.ArrayMap;

import com.yandex.pass.app.util.AppInfo;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    public final Request.Builder requestBuilder = new Request.Builder().header("User-Agent", AppInfo.userAgent);

    public final HttpUrl.Builder urlBuilder = new HttpUrl.Builder();

    /**
     * Body parameters, held until a build method turns them into a form or multipart body; putting
     * the same key again replaces the earlier value.
     */
    public final Map<String, String> params = new ArrayMap<>();

    /**
     * Copies only host, scheme and a positive port from the parsed URL, so any path or query in
     * baseUrl is dropped and paths go through setPath. Uri reports -1 for an absent port, which
     * keeps the scheme's default.
     */
    public RequestBuilder setBaseUrl(String baseUrl) {
        Uri uri = Uri.parse(baseUrl);
        urlBuilder.host(uri.getHost());
        if (uri.getPort() > 0) {
            urlBuilder.port(uri.getPort());
        }
        urlBuilder.scheme(uri.getScheme());
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }
    public RequestBuilder addParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    // Sends the params as a form body when there are any
    public Request buildGet() {
        requestBuilder.url(urlBuilder.build());
        FormBody.Builder paramsBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            paramsBuilder.add(e.getKey(), e.getValue());
        }
        FormBody formBody = paramsBuilder.build();
        if (formBody.size() > 0) {
            requestBuilder.post(formBody);
        }
        return requestBuilder.build();
    }

    public Request buildUpload(String key, String filename, MediaType mediaType, byte[] bytes) {
        requestBuilder.url(urlBuilder.build());
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            bodyBuilder.addFormDataPart(e.getKey(), e.getValue());
        }
        // The file part comes after all params and is named by key, with filename and mediaType
        // carried into its part headers.
        bodyBuilder.addFormDataPart(key, filename, RequestBody.create(mediaType, bytes));
        requestBuilder.post(bodyBuilder.build());
        return requestBuilder.build();
    }

    public RequestBuilder setPath(String path) {
        // One leading slash is stripped, so "/a/b" and "a/b" both append segments a and b;
        // addPathSegments splits on slashes.
        urlBuilder.addPathSegments(path.startsWith("/") ? path.substring(1) : path);
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        if (value != null) {
            requestBuilder.header(key, value);
        }
        return this;
    }

    public RequestBuilder addQueryParams(Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() != null) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public Request buildEmpty() {
        requestBuilder.url(urlBuilder.build());
        FormBody.Builder paramsBuilder = new FormBody.Builder();
        FormBody formBody = paramsBuilder.build();
        // Always POSTs an empty form body, ignoring any params.
        requestBuilder.post(formBody);
        return requestBuilder.build();
    }

    public RequestBuilder addQueryParam(String key, String value) {
        if (value != null) {
            urlBuilder.addQueryParameter(key, value);
        }
        return this;
    }
}
