/*
 * Wraps another SyncClient so that each fetch runs inside an OperationConfig set up with the given
 * RetryConfig. Both fetches pass their source call to runWithRetry, which hands the operation's
 * error to completion as a failure and its result as a success.
 */
package ru.yandex.blackwolf.api.datasync

import ru.yandex.blackwolf.util.operation.OperationConfig
import ru.yandex.blackwolf.util.operation.RetryConfig
import ru.yandex.blackwolf.util.operation.withCompletion
import ru.yandex.blackwolf.util.operation.withOnError
import ru.yandex.blackwolf.util.operation.withRetries

class RetryingDataSyncApi(
    private val source: SyncClient,
    private val retryConfig: RetryConfig
) : SyncClient {

    /**
     * block receives the callback supplied by the operation and must pass it to the source call,
     * so results come back through it rather than through the caller's completion.
     */
    private fun <T> runWithRetry(
        completion: (Result<T?>) -> Unit,
        block: ((Result<T?>) -> Unit) -> Unit
    ) {
        OperationConfig<T?>()
            .withRetries(retryConfig)
            .withOnError { completion(Result.failure(it)) }
            .withCompletion { completion(Result.success(it)) }
            .execute(block)
    }

    override fun fetchSince(
        databaseId: String,
        baseRev: Long,
        completion: (Result<DatabaseDeltas?>) -> Unit
    ) {
        runWithRetry(completion) { completionWithRetries ->
            source.fetchSince(databaseId, baseRev, completionWithRetries)
        }
    }

    override fun fetchByIds(
        databaseId: String,
        collectionIds: Collection<String>,
        completion: (Result<DatabaseSnapshot?>) -> Unit
    ) {
        runWithRetry(completion) { completionWithRetries ->
            source.fetchByIds(databaseId, collectionIds, completionWithRetries)
        }
    }
}
