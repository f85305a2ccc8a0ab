/*
 * Classifies thrown errors for the album sync code and lets callers swallow HTTP failures while
 * rethrowing everything else.
 */
package ru.yandex.blackwolf.albums

import ru.yandex.blackwolf.api.datasync.HttpCodeException
import ru.yandex.blackwolf.api.datasync.HttpIoException

/**
 * Политика обработки HTTP-ошибок: IO/сетевые и транзиентные (5xx) ошибки подлежат повтору.
 */
object HttpErrorPolicy {

    fun shouldRetry(e: Throwable): Boolean =
        e is HttpIoException || e is HttpCodeException && e.code >= 500

    /**
     * Broader than shouldRetry because any HTTP status counts: a 404 passes here but is not
     * retried, while a 503 passes both.
     */
    fun isTransient(e: Throwable): Boolean =
        e is HttpIoException || e is HttpCodeException

    /**
     * HTTP failures are swallowed here and all other throwables propagate unchanged.
     */
    fun rethrowIfNotHttpError(e: Throwable) {
        if (!isTransient(e)) {
            throw e
        }
    }
}
