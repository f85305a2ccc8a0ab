/*
 * Stores a file's path, mTime, size, MD5 and SHA-256, converting them to the upload hash types.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.upload.hash.HashMatch
import ru.yandex.blackwolf.upload.hash.HashQuery

data class MediaHashes(
    val path: String,
    val mTime: Long,
    val size: Long,
    val md5: String,
    val sha256: String,
) {
    fun toFileInfo(): HashQuery {
        // HashQuery takes size before mTime, unlike this class's field order.
        return HashQuery(path, size, mTime)
    }

    fun toHashes(): HashMatch {
        return HashMatch(toFileInfo(), md5, sha256)
    }
}
