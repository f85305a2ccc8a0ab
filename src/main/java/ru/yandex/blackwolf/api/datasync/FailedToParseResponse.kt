/*
 * Wraps a runtime exception raised while decoding a successful response body.
 */
package ru.yandex.blackwolf.api.datasync

class FailedToParseResponse(cause: Throwable) : RuntimeException(cause)
