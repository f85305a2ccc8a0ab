/*
 * Implements the sync client's two reads as HTTP requests against a per-database path: fetchSince
 * asks for changes after a revision, and fetchByIds asks for a snapshot of chosen collections.
 * Both go through performRequest, which builds the request from the inherited settings, baseUrl
 * and headers and runs it with settings.execute. Each outcome becomes exactly one completion call:
 * the decoded body, null for 404 or 410, or a typed exception.
 */
package ru.yandex.blackwolf.api.datasync

import kotlinx.serialization.KSerializer
import ru.yandex.blackwolf.util.NonstrictJson
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.Result2

interface DataSyncRemoteApi : ApiRequestConfig, SyncClient {

    /**
     * Sends base_revision as a query parameter; a null result means the database was not found or
     * is gone.
     */
    override fun fetchSince(
        databaseId: String,
        baseRevision: Long,
        completion: (Result<DatabaseDeltas?>) -> Unit
    ) {
        performRequest(
            databaseId = databaseId,
            endpoint = "deltas",
            params = mapOf("base_revision" to baseRevision),
            serializer = DatabaseDeltas.serializer(),
            completion = completion
        )
    }

    override fun fetchByIds(
        databaseId: String,
        collectionIds: Collection<String>,
        completion: (Result<DatabaseSnapshot?>) -> Unit,
    ) {
        performRequest(
            databaseId = databaseId,
            endpoint = "snapshot",
            params = when {
                // An empty set sends no collection_id parameter at all; otherwise ids are
                // comma-joined, so ["a","b"] becomes "a,b".
                collectionIds.isEmpty() -> emptyMap()
                else -> mapOf("collection_id" to collectionIds.joinToString(","))
            },
            serializer = DatabaseSnapshot.serializer(),
            completion = completion
        )
    }

    private fun <T> performRequest(
        databaseId: String,
        endpoint: String,
        params: Map<String, Any>,
        serializer: KSerializer<T>,
        completion: (Result<T?>) -> Unit,
    ) {
        // For databaseId "db1" and endpoint "deltas" this gives /v1/data/app/databases/db1/deltas.
        val path = "/v1/data/app/databases/$databaseId/$endpoint"

        settings.execute(
            HttpRequest(
                baseUrl = baseUrl,
                path = path,
                params = params,
                headers = headers
            )
        ) {
            when (it) {
                is Result2.Response2 -> when {
                    it.isSuccessful -> {
                        // Only decoding sits inside the try; completion runs after it, so an
                        // exception thrown by the callback itself is not turned into
                        // FailedToParseResponse.
                        completion(try {
                            kotlin.Result.success(NonstrictJson.decodeFromString(serializer, it.body))
                        } catch (re: RuntimeException) {
                            kotlin.Result.failure(FailedToParseResponse(re))
                        })
                    }

                    // A missing or removed database yields an empty result
                    it.code == 404 || it.code == 410 -> completion(kotlin.Result.success(null))
                    else -> completion(kotlin.Result.failure(HttpCodeException(it.code, it.body)))
                }
                is Result2.Failure.BadRequest -> completion(kotlin.Result.failure(FailedToConstructRequest(it.message)))
                is Result2.Failure.ErrorMessage -> completion(kotlin.Result.failure(HttpIoException(it.message)))
            }
        }
    }
}
