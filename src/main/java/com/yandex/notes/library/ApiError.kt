/*
 * Wraps a cause as a request, network or server error, and only the server error also carries an
 * int code.
 */
package com.yandex.notes.library

sealed class ApiError(throwable: Throwable) : Throwable(throwable) {
    class Request(t: Throwable) : ApiError(t)
    class Network(t: Throwable) : ApiError(t)
    class Server(t: Throwable, val code: Int) : ApiError(t)
}
