package ru.yandex.blackwolf.search

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.remote.SearchApi
import ru.yandex.blackwolf.service.Command
import ru.yandex.util.Path
import rx.functions.Action1
import rx.schedulers.Schedulers

class SearchServerFilesCommand @Inject
constructor(private val remoteRepo: RemoteRepo,
            private val diskDatabase: DiskDatabase,
            private val searchResultDatabase: SearchStorage,
            private val operationsRegistry: PendingOperationsCache,
            private val eventSender: EventSink) : Command<SearchServerFilesCommandRequest> {

    private fun reportFailure(task: SearchTask, throwable: Throwable) {
        AppLog.warning(TAG, "Failed to load server search result: " + throwable)
        eventSender.post(SearchErrorEvent(task, throwable))
    }

    private fun handleResponse(task: SearchTask, response: SearchApi.SearchResponse) {
        // The pending-operations chain is copied once before the transaction so every item in the
        // page is checked against the same set.
        val derivedOperations = operationsRegistry.copyChain()
        diskDatabase.onBegin()
        var totalCount = 0
        var mediaCount = 0
        try {
            // A cancelled task returns before setTransactionSuccessful, so the transaction rolls
            // back and nothing from this page is kept.
            if (task.isSignalled()) {
                return
            }
            // Refs are cleared inside the same transaction, so existing results stay until the new
            // ones are committed.
            if (task.hasMore()) {
                searchResultDatabase.clearRefs()
            }
            for (resource in response.getItems()) {
                val row = DiskDatabase.fromResource(resource)
                // Paths with pending local operations are skipped so server data does not
                // overwrite them; they are also left out of both counts.
                if (!derivedOperations.contains(row.path)) {
                    diskDatabase.insertRecord(row)
                    searchResultDatabase.insertRef(Path.asPath(row.path)!!)
                    val mediaType = resource.getMediaType()
                    if (mediaType == "image"
                            || mediaType == "video") {
                        mediaCount++
                    }
                    totalCount++
                }
                if (task.isSignalled()) {
                    return
                }
            }
            diskDatabase.onCommit()
        } finally {
            diskDatabase.onEnd()
        }
        // Counts include only inserted items; for example, 10 items with 3 images, 1 video and 2
        // pending give mediaCount 4 and totalCount 8.
        eventSender.post(SearchPageLoadedEvent(response.getIterationKey(), mediaCount, totalCount, task))
    }

    override fun execute(commandRequest: SearchServerFilesCommandRequest) {
        val task = commandRequest.request
        if (task.isSignalled()) {
            return
        }
        val subscription = remoteRepo.search(task.query, task.iterationKey)
                .subscribeOn(Schedulers.from(ThreadPools.fetchDataExecutor))
                .subscribe(Action1<SearchApi.SearchResponse> { response -> handleResponse(task, response) },
                        Action1<Throwable> { throwable -> reportFailure(task, throwable) })
        // Cancelling the task unsubscribes, so a response that arrives later is not applied.
        task.postAction { subscription.unsubscribe() }
    }

    companion object {

        private const val TAG = "SearchServerFilesCommand"
    }
}
