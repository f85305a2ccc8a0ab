package ru.yandex.blackwolf.util

import java.io.File
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Runs an HttpRequest through OkHttp on the calling thread. Any HTTP answer reaches the handler as
 * a Response2, a failed call as an ErrorMessage; a URL that can't be built throws
 * RequestConstructionException.
 */
class HttpExecutor(private val client: OkHttpClient = create()) {

    fun execute(request: HttpRequest, handleResult: (Result2) -> Unit) {
        val urlBuilder = HttpUrl.parse(request.baseUrl)?.newBuilder(request.path)
            ?: throw RequestConstructionException()
        request.params.forEach { urlBuilder.addQueryParameter(it.key, it.value.toString()) }

        // Text bodies are JSON; a path body sends the file's bytes as they are.
        val body = when (val source = request.body) {
            is Source.TextSource -> RequestBody.create(MediaType.parse("application/json"), source.value)
            is Source.PathSource -> RequestBody.create(null, File(source.path))
            Source.Empty -> null
        }
        val builder = Request.Builder().url(urlBuilder.build()).method(request.method.name, body)
        request.headers.headers.forEach { builder.header(it.key, it.value) }

        val result = try {
            client.newCall(builder.build()).execute().use { response ->
                val headers = response.headers()
                Result2.Response2(
                    response.body()?.string() ?: "",
                    response.code(),
                    headers.names().associateWith { headers.get(it)!! }
                )
            }
        } catch (e: IOException) {
            Result2.Failure.ErrorMessage(e.toString())
        }
        handleResult(result)
    }
}
