/*
 * Turns an HttpRequest into a synchronous OkHttp call and returns its text, bytes, status code and
 * headers. The URL is built first, then the method and body rules are checked, the body and
 * headers attached, and the call runs on the injected client or else the default one. A bad URL or
 * body combination throws RequestError, and an I/O failure throws NetworkError; any status code,
 * 4xx and 5xx included, comes back as Success.
 */
package com.yandex.notes.library.http

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.ByteString.Companion.toByteString

class HttpExecutor() {

    /**
     * Used only when client is null; the connect, read and write limits are each 60 seconds.
     */
    private val defaultClient = OkHttpClient.Builder().apply {
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
    }.build()

    private var client: OkHttpClient? = null

    constructor(okHttpClient: OkHttpClient) : this() {
        client = okHttpClient
    }

    fun execute(request: HttpRequest): HttpResponse.Success {
        // An empty baseUrl means requestPath must be a full URL; otherwise requestPath is resolved
        // against baseUrl, so a base path of /a/ plus requestPath b gives /a/b.
        val httpUrlBuilder = if (request.baseUrl == "") {
            HttpUrl.parse(request.requestPath)?.newBuilder() ?: throw HttpClientError.RequestError(
                    IllegalStateException("Bad request!")
            )
        } else {
            HttpUrl.parse(request.baseUrl)?.newBuilder(request.requestPath) ?: throw HttpClientError.RequestError(
                    IllegalStateException("Bad request!")
            )
        }

        // Values go through toString, so 5 becomes "5".
        request.params.forEach {
            httpUrlBuilder.addQueryParameter(it.key, it.value.toString())
        }

        val okHttpRequestBuilder = Request.Builder().url(httpUrlBuilder.build())

        // A request that sets both body sources is rejected before the method rules are checked.
        if (request.body != null && request.bodyFile != null) {
            throw HttpClientError.RequestError(IllegalStateException("Bad request!"))
        }

        // ПОСТовые запросы, PUT, PATCH должны всегда содержать тело
        if (listOf(HttpRequest.Method.POST, HttpRequest.Method.PUT,
                        HttpRequest.Method.PATCH)
                        .contains(request.method)
                && request.body == null && request.bodyFile == null) {
            throw HttpClientError.RequestError(IllegalStateException("Bad request!"))
        }

        // GET-запросы не могут содержать тело
        if (listOf(HttpRequest.Method.GET).contains(request.method) &&
                (request.body != null || request.bodyFile != null)) {
            throw HttpClientError.RequestError(IllegalStateException("Bad request!"))
        }

        // DELETE passes both checks, so it may carry a body or not.
        val body = if (request.body != null) {
            RequestBody.create(MediaType.parse("application/json"), request.body)
        } else if (request.bodyFile != null) {
            RequestBody.create(MediaType.parse("application/json"), File(request.bodyFile))
        } else {
            null
        }

        okHttpRequestBuilder.method(request.method.name, body)

        // header() replaces earlier values of the same name, so the token's Authorization set
        // below overrides any given in headers.
        request.headers.entries.forEach {
            okHttpRequestBuilder.header(it.key, it.value)
        }
        request.token?.let { okHttpRequestBuilder.header("Authorization", "OAuth $it") }

        val call = (client ?: defaultClient).newCall(okHttpRequestBuilder.build())

        try {
            call.execute().use { response ->
                val responseBody = response.body() ?: throw HttpClientError.NetworkError(
                        IllegalStateException("Response body must be non-null!"))
                val headers = response.headers()

                // Each header name maps to a single value, so repeated headers collapse to one
                // entry; names are looked up case-insensitively, as HTTP has them.
                val headersMap = headers.names().associateTo(java.util.TreeMap(String.CASE_INSENSITIVE_ORDER)) { it to headers.get(it)!! }

                // The text is decoded as UTF-8 whatever charset the response declares.
                val responseBytes = responseBody.bytes()
                return HttpResponse.Success(
                        responseBytes.toByteString(0, responseBytes.size).utf8(),
                        responseBytes,
                        response.code(),
                        headersMap)
            }
        } catch (e: IOException) {
            // Errors thrown inside the block are not IOExceptions, so they pass through unchanged.
            throw HttpClientError.NetworkError(e)
        }
    }
}
