/*
 * Keys a hash request by path, size and modification time; as a data class, equality covers all
 * three, so a changed file yields a different key.
 */
package ru.yandex.blackwolf.upload.hash

import java.io.File

/**
 * Идентификатор запроса хешей для файла. Неизменяемый класс. Его можно использовать в коллекциях.
 */
data class HashQuery(
    val path: String,
    val length: Long,
    val lastModified: Long
) {
    override fun toString(): String {
        return "FileHashesId(path=" + path + ", length=" + length + ", lastModified=" + lastModified + ")"
    }

    companion object FileHashesIdFactory {
        /**
         * Uses the file's absolute path.
         */
        fun fromFile(file: File): HashQuery {
            return HashQuery(
                path = file.absolutePath,
                length = file.length(),
                lastModified = file.lastModified()
            )
        }
    }
}
