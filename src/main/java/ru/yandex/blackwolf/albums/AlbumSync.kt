/*
 * Connects the two halves of album syncing. AlbumsSyncer receives the retry-wrapped API and a
 * listener whose calls run the AlbumsSync synchronizer. AlbumsSync receives the raw REST client
 * and a Refreshable that runs any one-shot action queued by refreshAndThen. The action is held in
 * pendingAction, which holds at most one action at a time. start runs the synchronizer first and
 * the uploader second.
 */
package ru.yandex.blackwolf.albums

import java.util.concurrent.atomic.AtomicReference

import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.api.datasync.RetryingDataSyncApi
import ru.yandex.blackwolf.api.datasync.SyncClient
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.numeric.RoundedValue
import ru.yandex.blackwolf.util.operation.RetryConfig

class AlbumSync(
    databaseId: String,
    database: AlbumDatabase,
    restApi: RestApiClient,
    metaStorage: AlbumStore,
    syncStartTime: Long,
    clock: () -> Long,
    logger: ValueListener
) {

    private val uploader: AlbumsSyncer
    private val scheduler: AlbumsListener
    /**
     * lateinit because the scheduler object refers to it before it is assigned at the end of init;
     * calling refresh before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var synchronizer: AlbumsSync
        private set

    private val pendingAction = AtomicReference<(() -> Unit)?>(null)

    /**
     * Only the uploader's API is wrapped, and HttpErrorPolicy.shouldRetry decides which failures
     * are retried, namely IO errors and status codes of 500 and above.
     */
    private fun wrapWithRetry(restApi: SyncClient): SyncClient =
        RetryingDataSyncApi(restApi, RetryConfig(RoundedValue(), 2, HttpErrorPolicy::shouldRetry, false))

    init {
        val wrappedApi = wrapWithRetry(restApi)
        scheduler = object : AlbumsListener {
            override fun refresh() {
                synchronizer.sync()
            }

            override fun refreshAndThen(action: () -> Unit) {
                // compareAndSet from null permits only one queued action; a second refreshAndThen
                // before the first action has run fails this check with IllegalStateException.
                check(pendingAction.compareAndSet(null, action))
                synchronizer.sync()
            }
        }
        val pendingClearer = object : Refreshable {
            override fun sync() {
                val action = pendingAction.get()
                if (action != null) {
                    // The slot is cleared before the action runs, so the action itself may queue
                    // another one; the check fails if another thread changed the slot between get
                    // and compareAndSet.
                    check(pendingAction.compareAndSet(action, null))
                    action()
                }
            }
        }
        uploader = AlbumsSyncer(scheduler, databaseId, database, wrappedApi, clock, logger)

        synchronizer = AlbumsSync(
            pendingClearer, database,
            restApi, metaStorage, syncStartTime, logger
        )
    }

    fun start() {
        synchronizer.sync()
        uploader.sync()
    }
}
