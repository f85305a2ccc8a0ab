/*
 * Builds OkHttp clients with 60-second connect, read and write timeouts, and each create() call
 * returns a new client.
 */
package ru.yandex.blackwolf.util

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

fun create(): OkHttpClient {
    return buildClient()
}

private fun buildClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(60L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(60L, TimeUnit.SECONDS)
        .build()
}
