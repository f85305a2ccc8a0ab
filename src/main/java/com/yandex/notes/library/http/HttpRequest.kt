package com.yandex.notes.library.http

/**
 * The executor sends the token as the request's authorization; exactly one of body and bodyFile
 * may be set.
 */
data class HttpRequest(
    val token: String?,
    val baseUrl: String,
    val requestPath: String = "",
    val params: Map<String, Any> = mapOf(),
    val headers: Map<String, String> = mapOf(),
    val body: String? = null,
    val bodyFile: String? = null,
    val method: Method = Method.GET
) {
    enum class Method {
        GET, POST, PUT, PATCH, DELETE
    }
}
