/*
 * Stand-in for com.yandex.disk.rest.retrofit.ErrorHandlerImpl of the maker's REST client library (not
 * served). Written from its callers (ru.yandex.blackwolf.remote RemoteRepo.BatchTask, YandexRestClient,
 * and RestClient): turns an error status and its body into the matching HttpCodeException.
 */
package com.yandex.disk.rest.retrofit;

import com.squareup.moshi.Moshi;
import com.yandex.disk.rest.exceptions.http.ConflictException;
import com.yandex.disk.rest.exceptions.http.HttpCodeException;
import com.yandex.disk.rest.json.ApiError;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

public class ErrorHandlerImpl {

    private ErrorHandlerImpl() {
    }

    public static HttpCodeException createHttpCodeException(int code, InputStream body) {
        ApiError error = null;
        if (body != null) {
            try {
                error = new Moshi.Builder().build().adapter(ApiError.class).fromJson(Okio.buffer(Okio.source(body)));
            } catch (IOException | RuntimeException e) {
                // A body that is not an error JSON leaves the exception without one.
            }
        }
        return code == 409 ? new ConflictException(error) : new HttpCodeException(code, error);
    }
}
