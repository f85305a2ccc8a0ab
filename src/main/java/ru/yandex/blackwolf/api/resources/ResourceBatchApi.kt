/*
 * Sends many GET lookups as one POST to a batch endpoint and returns one outcome per item.
 * getResourcesByIds builds resource paths and delegates to requestBatch. requestBatch encodes them
 * as a BatchBody, executes it with the inherited settings, baseUrl and headers, then decodes a
 * BatchResponse. A transport failure or a non-successful response fails the whole call; otherwise
 * each item becomes a Value or an Error.
 */
package ru.yandex.blackwolf.api.resources

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.NonstrictJson
import ru.yandex.blackwolf.util.Result2 as HttpResult
import ru.yandex.blackwolf.util.Source

interface ResourceBatchApi : ApiRequestConfig {
    fun getResourcesByIds(resourceIds: List<String>, completion: (Result<List<Result2>>) -> Unit) {
        // The returned items are parsed with Resource2.serializer(), so each Value holds a
        // Resource, one per id and in the same order.
        requestBatch(resourceIds.map { "/v1/disk/resources/$it" }, Resource2.serializer(), completion)
    }

    /**
     * The completion runs once, with either a single failure for the whole batch or a list holding
     * one Result2 per response item, in response order.
     */
    fun <T> requestBatch(uris: List<String>, parser: KSerializer<T>, completion: (Result<List<Result2>>) -> Unit) {
        val body = BatchBody(uris.map { BatchBodyItem("GET", it) })

        settings.execute(
            HttpRequest(
                baseUrl = baseUrl,
                path = "/v1/batch/request",
                headers = headers,
                body = Source.TextSource(Json.encodeToString(BatchBody.serializer(), body)),
                method = HttpRequest.Method.POST,
            )
        ) { response ->
            when (response) {
                is HttpResult.Failure -> completion(Result.failure(IllegalStateException(response.message)))
                is HttpResult.Response2 -> {
                    if (response.isSuccessful) {
                        // For example, item codes 200, 404 and 299 give Value, Error(404) and
                        // Value.
                        completion(Result.success(NonstrictJson.decodeFromString(BatchResponse.serializer(), response.body).items.map { batch ->
                            // Items outside the 2xx range keep only their status code
                            if (batch.code in 200..299) Result2.Value(NonstrictJson.decodeFromString(parser, batch.body))
                            else Result2.Error(batch.code)
                        }))
                    } else {
                        // The failure's message is the raw response body.
                        completion(Result.failure(IllegalStateException(response.body)))
                    }
                }
            }
        }
    }
}
