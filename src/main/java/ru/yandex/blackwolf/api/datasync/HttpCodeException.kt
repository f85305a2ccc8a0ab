/*
 * Carries the status and body of any unsuccessful response other than 404 or 410.
 */
package ru.yandex.blackwolf.api.datasync

data class HttpCodeException(val code: Int, val body: String)
    : RuntimeException("Got response with status $code: $body")
