/*
 * Computes MD5 and SHA-256 for a file, reusing the hashes stored for its path in the media
 * database when the stored record still equals the file's current location info. On a miss or a
 * mismatch it hashes under a lock and stores the result. hashVerified reads the location info
 * before hashing and again afterwards, so a file that changes during hashing raises instead of
 * being cached. getCachedHash only reads the stored row and never hashes.
 */
package ru.yandex.blackwolf.gallery.data

import java.io.File
import java.io.IOException
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.database.MediaHashes
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.upload.hash.FileHasher
import ru.yandex.blackwolf.upload.hash.FileModifiedForHashesException
import ru.yandex.blackwolf.upload.hash.HashMatch
import ru.yandex.blackwolf.upload.hash.HashQuery
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher

class CachedHashObtainer @Inject constructor(
        private val hashCalculator: FileHasher,
        private val galleryDao: MediaItemDao,
        private val analyticsAgent: AnalyticsAgent) : VerifiedFileHasher {
    /**
     * Serialises hasher calls on this instance so at most one file is hashed here at a time; cache
     * lookups and database writes stay outside the lock.
     */
    private val lock = Object()

    @Throws(IOException::class, FileModifiedForHashesException::class)
    override fun hashVerified(file: File): HashMatch {
        val locationInfo = HashQuery.fromFile(file)
        val cachedHashes = findCachedHash(locationInfo)
        if (cachedHashes != null && cachedHashes.toFileInfo() == locationInfo) {
            return cachedHashes.toHashes()
        }

        val hash = synchronized(lock) {
            hashCalculator.hash(file)
        }
        val md5 = hash.md5()
        val sha256 = hash.sha256()
        val hashes = HashMatch(locationInfo, md5, sha256)

        // Same content and size as cached, only the modification time differs
        if (cachedHashes != null && cachedHashes.md5 == hashes.md5 && cachedHashes.size == hashes.length && cachedHashes.mTime != hashes.lastModified) {
            analyticsAgent.sendEvent("hash_obtain/modified_nocontent/1")
        }
        // The file must not change while it is being hashed
        if (HashQuery.fromFile(file) != locationInfo) {
            analyticsAgent.sendEvent("hash_obtain/calculation_modified/1")
            // Nothing is stored in this case, so the next call for this path hashes the file
            // again.
            throw FileModifiedForHashesException("File was modified during hash calculation " + locationInfo.path)
        }
        // The row is built from the snapshot taken before hashing, which the check above has just
        // confirmed still matches the file.
        galleryDao.insertPathInfo(
            MediaHashes(
                locationInfo.path,
                locationInfo.lastModified,
                locationInfo.length,
                md5,
                sha256
            )
        )
        return hashes
    }

    /**
     * Returns the stored hashes even if the file's size or time no longer match them; null when
     * the path has no row.
     */
    fun getCachedHash(file: File): HashMatch? {
        val locationInfo = HashQuery.fromFile(file)
        return findCachedHash(locationInfo)?.toHashes()
    }

    private fun findCachedHash(locationInfo: HashQuery): MediaHashes? {
        return galleryDao.getPathInfo(locationInfo.path)
    }
}
