package com.yandex.searchlib.network2;

/**
 * Receives the outcome of an asynchronous request; exactly one of the two methods is called.
 */
public interface ResponseListener<R extends Response> {
    /** Listener of successful response.
     *
     * @param response  - parsed response with data.
     */
    void onResponse(final R response);

    /** Listener triggered if the request fails.
     *
     * @param error     - exception of request fail or error.
     */
    void onError(Exception error);
}
