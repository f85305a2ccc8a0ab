/*
 * Keeps a local album database in step with a remote sync database, working only on a background
 * thread. sync() calls resumeSync, which chooses a stage from the stored info. With no info it
 * fetches a full snapshot. With CREATING or RECREATING it resumes fetching items of albums still
 * PROCESSING. With READY it fetches deltas since the stored revision. The snapshot path runs
 * fetchAlbums, storeAlbums, processPendingAlbums (one fetchAlbumItems per album) and then
 * prepareSnapshot, which marks the snapshot READY and fetches deltas. Network callbacks hop back
 * through runInBackground before touching the database.
 */
package ru.yandex.blackwolf.albums

import ru.yandex.blackwolf.albums.database.AlbumDatabaseInfo
import ru.yandex.blackwolf.albums.model.AlbumData
import ru.yandex.blackwolf.albums.model.AlbumFetchStatus
import ru.yandex.blackwolf.albums.model.AlbumItemData
import ru.yandex.blackwolf.albums.model.AlbumItemRecord
import ru.yandex.blackwolf.albums.model.AlbumRecord
import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus
import ru.yandex.blackwolf.albums.model.toDataFields
import ru.yandex.blackwolf.datasync.model.DataRecord
import ru.yandex.blackwolf.datasync.model.Delta
import ru.yandex.blackwolf.datasync.model.RecordChange
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.RunningMonitor
import ru.yandex.blackwolf.util.SerialQueueWorker
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.api.datasync.SyncClient

/**
 * clock is read only to measure elapsed times for the log lines. logger takes a lambda, so each
 * message is built only when the logger asks for it.
 */
class AlbumsSyncer(
    private val metaControl: AlbumsListener,
    private val databaseId: String,
    private val database: AlbumDatabase,
    private val dataSyncApi: SyncClient,
    private val clock: () -> Long,
    private val logger: ValueListener,
) {

    /**
     * tryStart gates sync(). After a run completes, finishRun's result decides whether sync()
     * starts again.
     */
    private val monitor = RunningMonitor()

    private fun runInBackground(block: () -> Unit) {
        MainThread.instance.runInBackground(block)
    }

    /**
     * All six steps on the album and its items run inside one transaction. The timing log is
     * written only after that transaction returns.
     */
    private fun markAlbumNotDirty(albumId: String) {
        val startTime = clock()
        database.runInTransaction {
            database.resetAlbumItems(albumId)
            database.deleteItemsOfAlbum(albumId)
            database.markClean(albumId)
            database.clearDirty(albumId)
            database.deleteAlbum(albumId)
            database.setFetchStatus(AlbumFetchStatus.SURVIVED, albumId)
        }
        logger.requestValue("AlbumsSyncer") { "$albumId made not dirty, took ${clock() - startTime}" }
    }

    /**
     * A failed request goes straight to completion. A non-null item list is applied in order and
     * then reported as success. A null list means no deltas are available, so the snapshot is
     * rebuilt with recreate = true.
     */
    private fun fetchDeltas(sinceRevision: Long, completion: (Result<Unit>) -> Unit) {
        val startTime = clock()
        dataSyncApi.fetchSince(databaseId, sinceRevision) { result ->
            result.onFailure {
                completion(Result.failure(it))
                // Without this return, getOrNull below would yield null, and the else branch would
                // start a full rebuild after completion had already received the failure.
                return@fetchSince
            }
            val deltas = result.getOrNull()?.items
            if (deltas != null) {
                logger.requestValue("AlbumsSyncer") { "${deltas.size} deltas received, took ${clock() - startTime}" }
                runInBackground {
                    // Each delta is applied in its own transaction, in list order. completion is
                    // called once, after the last delta.
                    deltas.forEach(::applyDelta)
                    completion(Result.success(Unit))
                }
            } else {
                // No deltas available: rebuild the snapshot from scratch.
                runInBackground {
                    fetchAlbums(true, completion)
                }
            }
        }
    }

    /**
     * Applies a change to an album row. INSERT and SET overwrite the row as COMPLETED with the
     * flag false. UPDATE merges the changed fields into the stored row and is skipped when no row
     * exists. Any other type is ignored.
     */
    private fun applyRecordChange(change: RecordChange) {
        val id = change.recordId

        when (change.changeType) {
            RecordChange.Type.DELETE -> database.deleteAlbum(id)
            RecordChange.Type.INSERT, RecordChange.Type.SET -> {
                database.replaceAlbum(AlbumRecord(id, false, AlbumFetchStatus.COMPLETED, change))
            }
            RecordChange.Type.UPDATE -> {
                database.getAlbum(id)?.let { previous ->
                    val fields = previous.toDataFields().withChanges(change.changes)
                    database.updateAlbum(AlbumData.fromSource(fields), id)
                }
            }
            else -> Unit
        }
    }

    /**
     * Same scheme for an item, keyed by the change's collectionId as album id and its recordId as
     * item id.
     */
    private fun applyAlbumRecordChange(change: RecordChange) {
        val albumId = change.collectionId
        val itemId = change.recordId

        when (change.changeType) {
            RecordChange.Type.DELETE -> database.deleteItem(albumId, itemId)
            RecordChange.Type.INSERT, RecordChange.Type.SET -> {
                database.replaceItem(AlbumItemRecord(albumId, itemId, false, change))
            }
            RecordChange.Type.UPDATE -> {
                database.getAlbumItem(albumId, itemId)?.let { previous ->
                    val fields = previous.toDataFields().withChanges(change.changes)
                    database.updateItem(AlbumItemData.fromSource(fields), albumId, itemId)
                }
            }
            else -> Unit
        }
    }

    /**
     * A change whose collectionId is "albums" targets an album row; any other collectionId names
     * the album whose item changes. Storing delta.revision keeps the next fetchDeltas starting
     * after this delta.
     */
    private fun applyDelta(delta: Delta) {
        val startTime = clock()
        database.runInTransaction {
            delta.changes.forEach {
                if (it.collectionId == "albums") {
                    applyRecordChange(it)
                } else {
                    applyAlbumRecordChange(it)
                }
            }
            database.updateInfoTime(delta.revision)

            // refresh runs at most once per delta, and only for a non-delete item change. For
            // example, a delta with five item deletes and one album insert triggers no refresh.
            delta.changes.find {
                it.collectionId != "albums" && it.changeType != RecordChange.Type.DELETE
            }?.let {
                metaControl.refresh()
            }
        }
        logger.requestValue("AlbumsSyncer") {
            "applied delta with revision ${delta.revision} and ${delta.changes.size} changes, took ${clock() - startTime}"
        }
    }

    /**
     * recreate picks RECREATING over CREATING. That status becomes isRecreating for every row
     * written during this snapshot. The snapshot's revision is kept in the info so prepareSnapshot
     * can fetch deltas from it. When no snapshot is obtained, completion gets the result mapped to
     * Unit, which keeps any failure.
     */
    private fun fetchAlbums(recreate: Boolean, completion: (Result<Unit>) -> Unit) {
        val startTime = clock()
        dataSyncApi.fetchByIds(databaseId, listOf("albums")) { result ->
            result.getOrNull()?.also { snapshot ->
                val albumRecords = snapshot.records.items
                logger.requestValue("AlbumsSyncer") { "${albumRecords.size} albums received, took ${clock() - startTime}" }
                val status =
                    if (recreate) AlbumsSnapshotStatus.RECREATING else AlbumsSnapshotStatus.CREATING
                val info = AlbumDatabaseInfo.AlbumDatabaseInfoImpl(0, databaseId, snapshot.handle, snapshot.revision, status)
                runInBackground {
                    storeAlbums(info, albumRecords)
                    processPendingAlbums(info, completion)
                }
            } ?: completion(result.map { })
        }
    }

    /**
     * Fetches the collection named by albumId, stores its records and then reports success.
     * Otherwise it forwards the mapped result like fetchAlbums.
     */
    private fun fetchAlbumItems(dbs: AlbumDatabaseInfo, albumId: String, completion: (Result<Unit>) -> Unit) {
        val startTime = clock()
        dataSyncApi.fetchByIds(databaseId, listOf(albumId)) { result ->
            result.getOrNull()?.records?.items?.also { itemRecords ->
                logger.requestValue("AlbumsSyncer") { "$albumId with ${itemRecords.size} records received, took ${clock() - startTime}" }
                runInBackground {
                    storeAlbumRecords(dbs, albumId, itemRecords)
                    completion(Result.success(Unit))
                }
            } ?: completion(result.map { })
        }
    }

    /**
     * Album rows start as PROCESSING and are written together with the info in one transaction.
     * After an interruption, resumeSync therefore finds CREATING or RECREATING and re-fetches
     * items only for albums still PROCESSING.
     */
    private fun storeAlbums(dbs: AlbumDatabaseInfo, albumRecords: List<DataRecord>) {
        val startTime = clock()
        database.runInTransaction {
            albumRecords.forEach {
                database.insertAlbum(AlbumRecord(it.record_id, dbs.isRecreating, AlbumFetchStatus.PROCESSING, it))
            }
            database.insertAlbumInfo(dbs)
        }
        logger.requestValue("AlbumsSyncer") { "${albumRecords.size} albums stored, took ${clock() - startTime}" }
    }

    private fun storeAlbumRecords(dbs: AlbumDatabaseInfo, albumId: String, itemRecords: List<DataRecord>) {
        // With no item records, no items are written and the album is only marked COMPLETED.
        if (itemRecords.isEmpty()) {
            database.setFetchStatusAndDirty(AlbumFetchStatus.COMPLETED, albumId, dbs.isRecreating)
            return
        }

        val startTime = clock()
        database.runInTransaction {
            itemRecords.forEach {
                database.insertItem(AlbumItemRecord(albumId, it.record_id, dbs.isRecreating, it))
            }
            database.setFetchStatusAndDirty(AlbumFetchStatus.COMPLETED, albumId, dbs.isRecreating)
            // refresh is called only when items were written. The empty-list path above skips it.
            metaControl.refresh()
        }
        logger.requestValue("AlbumsSyncer") { "$albumId with ${itemRecords.size} stored, took ${clock() - startTime}" }
    }

    private fun processPendingAlbums(dbs: AlbumDatabaseInfo, completion: (Result<Unit>) -> Unit) {
        // Albums already set to COMPLETED by storeAlbumRecords are not selected again, so a
        // resumed run fetches only the remaining ones.
        val albumIds = database.getAlbumIdsByStatus(dbs.isRecreating, AlbumFetchStatus.PROCESSING)
        if (albumIds.isEmpty()) {
            prepareSnapshot(dbs, completion)
        } else {
            // Fetches the items of pending albums, at most 3 at a time.
            SerialQueueWorker.run(
                RotatingSupplier(albumIds),
                3,
                { id, callback ->
                    fetchAlbumItems(dbs, id, callback)
                },
                {
                    fun completeIfFailed(result: Result<Unit>) {
                        result.onFailure {
                            completion(Result.failure(it))
                        }
                    }

                    // A failure ends the run through completion. Only a success moves on to
                    // prepareSnapshot.
                    fun continueIfSucceeded(result: Result<Unit>) {
                        completeIfFailed(result)
                        if (result.isSuccess) {
                            prepareSnapshot(dbs, completion)
                        }
                    }
                    continueIfSucceeded(it)
                }
            )
        }
    }

    /**
     * While recreating and dirty items remain, it asks metaControl to refresh and then retries on
     * the background thread. It goes on repeating until hasDirtyItems returns false. A first-time
     * snapshot has nothing to swap, so it is only marked READY. Both paths then fetch deltas from
     * the snapshot's revision.
     */
    private fun prepareSnapshot(dbs: AlbumDatabaseInfo, completion: (Result<Unit>) -> Unit) {
        if (dbs.isRecreating && database.hasDirtyItems()) {
            metaControl.refreshAndThen { runInBackground { prepareSnapshot(dbs, completion) } }
        } else {
            if (dbs.isRecreating) {
                val startTime = clock()
                // Each album of the new snapshot replaces its old copy as a clean SURVIVED row.
                // The rows of every other status, albums the server no longer has, are then
                // removed and the survivors marked COMPLETED, in the transaction that marks the
                // snapshot READY.
                database.getAlbumIds(true).forEach { markAlbumNotDirty(it) }
                database.runInTransaction {
                    database.deleteByStatus(AlbumFetchStatus.SURVIVED)
                    database.markStatus(AlbumFetchStatus.COMPLETED)
                    database.setSnapshotStatus(AlbumsSnapshotStatus.READY)
                }
                logger.requestValue("AlbumsSyncer") { "albums made not dirty, took ${clock() - startTime}" }
            } else {
                database.runInTransaction {
                    database.setSnapshotStatus(AlbumsSnapshotStatus.READY)
                }
            }
            fetchDeltas(dbs.revision, completion)
        }
    }

    private fun resumeSync(completion: (Result<Unit>) -> Unit) {
        // The stored info decides the entry point. Null means no snapshot was ever stored, so a
        // first snapshot is fetched without recreating.
        val dbs = database.getAlbumInfo()
        if (dbs == null) {
            fetchAlbums(false, completion)
            return
        }
        when (dbs.snapshotStatus) {
            AlbumsSnapshotStatus.CREATING, AlbumsSnapshotStatus.RECREATING -> processPendingAlbums(dbs, completion)
            AlbumsSnapshotStatus.READY -> fetchDeltas(dbs.revision, completion)
            else -> Unit
        }
    }

    /**
     * True only for RECREATING. It selects which rows are read and what flag new rows get.
     */
    private val AlbumDatabaseInfo.isRecreating: Boolean
        get() = snapshotStatus == AlbumsSnapshotStatus.RECREATING

    /**
     * If tryStart refuses, the call returns without doing anything. startTime covers the whole
     * run, including any deltas fetched at its end.
     */
    fun sync() {
        if (monitor.tryStart()) {
            val startTime = clock()
            runInBackground {
                resumeSync { result ->
                    result.onSuccess {
                        logger.requestValue("AlbumsSyncer") { "completed, took ${clock() - startTime}" }
                    }

                    result.onFailure {
                        // Each failure passes through HttpErrorPolicy.rethrowIfNotHttpError first.
                        // The log line and the finishRun check below run only if that call
                        // returns.
                        HttpErrorPolicy.rethrowIfNotHttpError(it)
                        logger.requestValue("AlbumsSyncer") { "failed, took ${clock() - startTime}: $it" }
                    }

                    // When finishRun returns true, a new run starts right after this one finishes.
                    if (monitor.finishRun()) {
                        sync()
                    }
                }
            }
        }
    }
}
