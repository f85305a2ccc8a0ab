/*
 * Sends several API requests as one POST and reads back one result per sub-request. The caller
 * builds the request body itself, and each returned item carries that sub-request's status code
 * and raw body text.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BatchApi {

    public static class BatchResponse {
        @Json(name = "items")
        private final List<BatchResponseItem> items = new ArrayList();

        public List<BatchResponseItem> getItems() {
            return this.items;
        }
    }

    public static class BatchResponseItem {
        @Json(name = "body")
        private String body;
        @Json(name = "code")
        private int code;

        public int getCode() {
            return this.code;
        }

        public String getBody() {
            return this.body;
        }
    }

    /**
     * The fields query trims each result to its code and body, matching the two fields of
     * BatchResponseItem.
     */
    @POST("/v1/batch/request?fields=items.code,items.body")
    Call<BatchResponse> request(@Body RequestBody body) throws IOException, ServerIOException;
}
