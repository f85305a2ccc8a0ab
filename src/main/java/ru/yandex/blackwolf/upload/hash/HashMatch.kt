/*
 * Holds the md5 and sha256 computed for one HashQuery; path, length and lastModified are read
 * straight from it.
 */
package ru.yandex.blackwolf.upload.hash

data class HashMatch(
    val fileId: HashQuery,
    val md5: String,
    val sha256: String
) {
    val path: String
        get() = fileId.path

    val length: Long
        get() = fileId.length

    val lastModified: Long
        get() = fileId.lastModified

    override fun toString(): String {
        return "FileHashes(fileId=" + fileId + ", md5=" + md5 + ", sha256=" + sha256 + ")"
    }
}
