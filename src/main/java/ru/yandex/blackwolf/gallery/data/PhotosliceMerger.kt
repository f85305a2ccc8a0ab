/*
 * When the photoslice load reports that it has finished, this class reconciles the upload queue's
 * extension rows with the gallery items and deletes gallery rows, then requests a merge command.
 * The database work is passed to runAfterTransaction. The merge request is issued as soon as that
 * call returns, so which of the two happens first depends on that helper.
 */
package ru.yandex.blackwolf.gallery.data

import javax.inject.Inject
import androidx.sqlite.db.SimpleSQLiteQuery
import ru.yandex.blackwolf.Credentials2
import ru.yandex.blackwolf.callbacks.OnFinishedCallback
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandRequest
import ru.yandex.blackwolf.gallery.data.database.GalleryDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.model.AlbumSetsKt
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.service.RequestListener

class PhotosliceMerger @Inject constructor(
        private val databaseTransactions: TransactionHelper,
        private val galleryDao: MediaItemDao,
        private val rawQueriesDao: GalleryDao,
        private val credentials: Credentials2,
        private val commandStarter: RequestListener)
    : OnFinishedCallback {

    override fun onFinished() {
        // Order matters here. Orphaned rows go first, then every flag for this account is reset,
        // and only then are rows marked again, so a flag left from an earlier run cannot survive.
        databaseTransactions.runAfterTransaction {
            deleteOrphanedExtRows()
            clearMissedFlags()
            markMissedFlags()

            galleryDao.deleteAll()
            galleryDao.deleteById(AlbumSetsKt.getSortableAlbums().mask)
            galleryDao.deleteByIds(AlbumSetsKt.getSliceAlbumIds().toTypedArray<InnerAlbumId>())
        }
        commandStarter.onRequest(MergePhotosliceCommandRequest())
    }

    private fun markMissedFlags() {
        // Flags this account's autoupload queue entries in state 3 whose source path and size
        // match a gallery item with syncStatus 5.
        rawQueriesDao.execute(SimpleSQLiteQuery("""
            UPDATE DISK_QUEUE_EXT SET missed_at_server = 1
            WHERE EXISTS (
                SELECT 1 FROM DISK_QUEUE q
                INNER JOIN MediaItems m ON path = src_name AND m.size = q.SIZE
                    AND syncStatus = 5
                WHERE _id = upload_id
                AND user = ?
                AND from_autoupload = 1
                AND state = 3
            )
        """, arrayOf(credentials.accountName)))
    }

    private fun clearMissedFlags() {
        // Also clears uploaded_path on every extension row tied to this account's queue entries,
        // whatever their state.
        rawQueriesDao.execute(SimpleSQLiteQuery("""
            UPDATE DISK_QUEUE_EXT SET missed_at_server = 0, uploaded_path = NULL
            WHERE EXISTS (SELECT 1 FROM DISK_QUEUE WHERE _id = upload_id AND user = ?)

        """, arrayOf(credentials.accountName)))
    }

    private fun deleteOrphanedExtRows() {
        // Not limited to the account: removes extension rows of any user whose queue entry no
        // longer exists.
        rawQueriesDao.execute(SimpleSQLiteQuery("""
            DELETE FROM DISK_QUEUE_EXT WHERE NOT EXISTS (SELECT 1 FROM DISK_QUEUE WHERE _id = upload_id)
        """))
    }
}
