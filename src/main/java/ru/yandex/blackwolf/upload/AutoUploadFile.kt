package ru.yandex.blackwolf.upload

/**
 * A media-store file that autoupload may queue. Two files are the same when path and size match,
 * whatever the capture time, so files read back from the queue (which carry none) match the
 * collected ones.
 */
class AutoUploadFile(val path: String, val size: Long, val dateTaken: Long, val mediaType: Int) {
    override fun equals(other: Any?) = other is AutoUploadFile && other.path == path && other.size == size

    override fun hashCode() = path.hashCode() * 31 + size.hashCode()
}
