/*
 * Holds a completed response: its UTF-8 text, raw bytes, status code and headers.
 */
package com.yandex.notes.library.http

sealed class HttpResponse {
    class Success(val string: String, val body: ByteArray, val code: Int,
                  val headers: Map<String, String>) : HttpResponse()
}
