/*
 * After a download, looks up the server path in the disk database and, if that entry has a
 * photoslice time, records the local destination with its time, size, ETag and album mask.
 */
package ru.yandex.blackwolf.gallery.data

import javax.inject.Inject
import ru.yandex.blackwolf.download.FileEventListener
import ru.yandex.blackwolf.gallery.data.database.MediaDownload
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.util.FilePath

class DownloadRecorder @Inject constructor(
        private val diskDatabase: DiskDatabase,
        private val galleryDao: MediaItemDao)
    : FileEventListener {

    override fun onEvent(serverPath: String, destinationPath: String) {
        val projection = arrayOf("PHOTOSLICE_TIME", "SIZE", "ETAG", "ALBUMS_MASK")

        // An unparsable server path throws at the non-null assertion. use closes the cursor, and
        // entries with no row or no photoslice time are skipped.
        diskDatabase.queryByPath(FilePath.of(serverPath)!!, projection).use { cursor ->
            if (cursor.moveToFirst() && cursor.photosliceTime != null) {
                galleryDao.insertPath(MediaDownload(destinationPath, cursor.photosliceTime!!,
                        cursor.size, cursor.eTag, cursor.albums))
            }
        }
    }

}
