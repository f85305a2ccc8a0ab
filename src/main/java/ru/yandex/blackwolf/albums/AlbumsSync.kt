/*
 * Brings album item times and dirty flags in the local database up to date, in background runs
 * started by sync. sync starts a run only when monitor.tryStart allows it, and hands
 * pendingResources to SerialQueueWorker, which passes id batches to fetchMissingResources. That
 * method takes item times from fileMetaStorage where it has them and asks the REST API only for
 * the rest. fetchAndReport then stores or deletes the fetched items in one transaction. The ids of
 * each batch are released once their fetch ends, and a successful run ends with callback.sync().
 */
package ru.yandex.blackwolf.albums

import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.api.resources.Resource2
import ru.yandex.blackwolf.api.resources.Result2
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.RunningMonitor
import ru.yandex.blackwolf.util.SerialQueueWorker
import ru.yandex.blackwolf.util.ValueListener

internal class AlbumsSync(
    private val callback: Refreshable,
    private val database: AlbumDatabase,
    private val restApi: RestApiClient,
    private val fileMetaStorage: AlbumStore,
    private val syncStartTime: Long,
    private val logger: ValueListener
) {
    private val monitor = RunningMonitor()
    private val pendingResources = PendingResourceIds(database)

    private fun updateStatuses(resourceIds: List<String>) {
        // Each id's flag is written together with syncStartTime, so every updated row carries this
        // run's start time.
        for ((resourceId, isDirty) in database.getDirtyFlags(resourceIds)) {
            database.updateAlbumDirty(resourceId, isDirty, syncStartTime)
        }
    }

    private fun fetchAndReport(
        resourceIds: List<String>,
        resources: List<Result2>,
        additionalAction: () -> Unit,
        completion: (Result<Unit>) -> Unit
    ) {
        var errorsCount = 0
        database.runInTransaction {
            // zip pairs ids and results by position and drops the surplus of the longer list; with
            // 3 ids and 2 results, the third id is neither saved nor counted as an error.
            resourceIds.zip(resources).forEach {
                val (resourceId, batchItem) = it
                if (batchItem is Result2.Error) {
                    // A 404 is not counted, so a batch whose only failures are 404s still
                    // completes with success.
                    if (batchItem.code == 404) {
                        // ресурса больше нет - убираем его из базы
                        database.deleteResource(resourceId)
                    } else {
                        logger.requestValue("MetadataFetcher") {"Bad code ${batchItem.code} for $resourceId"}
                        errorsCount += 1
                    }
                } else if (batchItem is Result2.Value<*>) {
                    val resource = batchItem.value as Resource2
                    fileMetaStorage.saveResource(resource)
                    database.updateItemTime(resource.resourceId, resource.exifTime)
                }
            }

            // Runs inside the same transaction, after every fetched time has been stored.
            additionalAction()
        }

        // completion runs only after the transaction block has returned; two items with code 500
        // give a failure reading "Has 2 bad codes".
        if (errorsCount == 0) {
            completion(Result.success(Unit))
        } else {
            completion(Result.failure(IllegalStateException("Has $errorsCount bad codes")))
        }
    }

    private fun fetchMissingResources(resourceIds: List<String>, completion: (Result<Unit>)->Unit) {
        val notFetchedResourceIds = ArrayList<String>()

        database.runInTransaction {
            for (resourceId in resourceIds) {
                // An id with a local value gets its time set without any network request.
                val dateTaken = fileMetaStorage.findAlbumId(resourceId)
                if (dateTaken != null) {
                    database.updateItemTime(resourceId, dateTaken)
                } else {
                    notFetchedResourceIds.add(resourceId)
                }
            }

            // Statuses are updated here only when nothing needs fetching; otherwise updateStatuses
            // is deferred to fetchAndReport, and it still covers all resourceIds, including those
            // filled locally.
            if (notFetchedResourceIds.isEmpty()) {
                updateStatuses(resourceIds)
            }
        }

        if (notFetchedResourceIds.isEmpty()) {
            completion(Result.success(Unit))
            return
        }

        restApi.getResourcesByIds(notFetchedResourceIds) {
            MainThread.runInBackground {
                it.onSuccess {
                    fetchAndReport(
                        notFetchedResourceIds,
                        it,
                        { updateStatuses(resourceIds) },
                        completion
                    )
                }.onFailure {
                    logger.requestValue("MetadataFetcher") {"getResources $resourceIds error: $it"}
                    // When the request itself fails, nothing is stored and no statuses are
                    // updated.
                    completion(Result.failure(it))
                }
            }
        }
    }

    fun sync() {
        // Only one run at a time; a call made during a run is picked up by monitor.finishRun().
        if (monitor.tryStart()) {
            val action = { resourceIds: List<String>, completion: (Result<Unit>)->Unit ->
                fetchMissingResources(resourceIds) {
                    // This runs on failure as well as success, so the batch always leaves the
                    // pending set that claimBatch excludes from later batches.
                    pendingResources.markFetched(resourceIds)

                    completion(it)
                    Unit
                }
            }
            val onDone = { result: Result<Unit> ->
                if (monitor.finishRun()) {
                    sync()
                } else {
                    if (result.isSuccess) {
                        callback.sync()
                    }
                }
            }

            MainThread.runInBackground {
                SerialQueueWorker.run(pendingResources, 4, action, onDone)
            }
        }
    }
}
