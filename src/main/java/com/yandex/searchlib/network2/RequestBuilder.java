package com.yandex.searchlib.network2;

/**
 * Makes a request.
 */
public interface RequestBuilder<R extends Response> {
    Request<R> build();
}
