/*
 * Answers hash requests from the upload queue first and falls back to the database-backed hasher
 * only when the queue has no matching hash.
 */
package ru.yandex.blackwolf.gallery.data

import java.io.File
import java.io.IOException
import javax.inject.Inject
import ru.yandex.blackwolf.upload.UploadQueue
import ru.yandex.blackwolf.upload.hash.FileModifiedForHashesException
import ru.yandex.blackwolf.upload.hash.HashMatch
import ru.yandex.blackwolf.upload.hash.HashQuery
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher

class GalleryCache @Inject constructor(
        private val uploadQueue: UploadQueue,
        private val databasingObtainer: CachedHashObtainer) : VerifiedFileHasher {
    @Throws(IOException::class, FileModifiedForHashesException::class)
    override fun hashVerified(file: File): HashMatch {
        val source = HashQuery.fromFile(file)
        // Only the fallback can compute hashes or throw the modified-file exception; a queue hit
        // is returned as is.
        return (uploadQueue.findMatchingHash(source) ?: databasingObtainer.hashVerified(file))
    }

    fun getCachedHash(file: File): HashMatch? {
        val source = HashQuery.fromFile(file)
        return uploadQueue.findMatchingHash(source) ?: databasingObtainer.getCachedHash(file)
    }
}
