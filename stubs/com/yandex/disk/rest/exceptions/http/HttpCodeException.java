/*
 * Stand-in for com.yandex.disk.rest.exceptions.http.HttpCodeException of the maker's REST client
 * library (not served). Written from its callers (ru.yandex.blackwolf.remote RemoteRepo,
 * PublicResourceMapper, YandexRestClient, exceptions/RemoteExecutionException,
 * commonactions/BaseCopyMoveCommand): an answer with an error status, with its parsed body if any.
 */
package com.yandex.disk.rest.exceptions.http;

import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.json.ApiError;

public class HttpCodeException extends ServerIOException {

    private final int code;
    private final ApiError response;

    public HttpCodeException(int code) {
        this(code, null);
    }

    public HttpCodeException(int code, ApiError response) {
        super("HTTP " + code + (response != null ? " " + response : ""));
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    /** The parsed error body, or null. */
    public ApiError getResponse() {
        return response;
    }
}
