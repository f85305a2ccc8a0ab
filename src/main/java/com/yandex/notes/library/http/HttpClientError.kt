/*
 * Wraps HTTP failures as throwable errors of two kinds, network and request.
 */
package com.yandex.notes.library.http

sealed class HttpClientError(private val t: Throwable?) : Error(t) {
    class NetworkError(t: Throwable) : HttpClientError(t)
    class RequestError(t: Throwable) : HttpClientError(t)
}
