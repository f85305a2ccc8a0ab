/*
 * Holds a bucket album's counts, path, state, timestamp and upload flags. Instances are compared
 * and hashed by value across all ten fields.
 */
package ru.yandex.blackwolf.model

class BucketAlbum(val id: BucketAlbumId, val name: String, val photoCount: Int,
                  val videoCount: Int, val state: Int, val path: String, val lastModified: Long,
                  val uploadAlways: Boolean, val uploadByDefault: Boolean,
                  val internalStorage: Boolean) {
    val totalCount: Int get() = photoCount + videoCount

    /**
     * True only when state is exactly 1; any other value counts as not ready.
     */
    val isReady: Boolean get() = state == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true


        return (other is BucketAlbum &&
                id == other.id &&
                name == other.name &&
                photoCount == other.photoCount &&
                videoCount == other.videoCount &&
                state == other.state &&
                path == other.path &&
                lastModified == other.lastModified &&
                uploadAlways == other.uploadAlways &&
                uploadByDefault == other.uploadByDefault &&
                internalStorage == other.internalStorage)
    }

    override fun hashCode(): Int {
        // Uses the multiply-by-31 scheme over the same fields that equals compares, so equal
        // albums always get equal hashes.
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + photoCount
        result = result * 31 + videoCount
        result = result * 31 + state
        result = result * 31 + path.hashCode()
        // The Long is folded before truncating. For lastModified 0x100000000, xor with its upper
        // half gives 0x100000001, and toInt keeps the low word, contributing 1, so the high bits
        // still affect the hash.
        result = (result * 31 + (lastModified xor (lastModified ushr Int.SIZE_BITS))).toInt()
        result = result * 31 + if (uploadAlways) 1 else 0
        result = result * 31 + if (uploadByDefault) 1 else 0
        return result * 31 + if (internalStorage) 1 else 0
    }

    override fun toString(): String {
        // The internalStorage field is printed under the label isInternalStorage.
        return "BucketAlbum(id=$id, name=$name, photos=$photoCount, videos=$videoCount, state=$state, path=$path, lastModified=$lastModified, uploadAlways=$uploadAlways, uploadByDefault=$uploadByDefault, isInternalStorage=$internalStorage)"
    }
}
