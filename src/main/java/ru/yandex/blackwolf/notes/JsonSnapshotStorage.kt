/*
 * Persists one value as JSON through a JsonStorage and exposes it as a ValueHolder. set serializes
 * and then writes, get reads and then deserializes, and clear delegates to the storage. A parse
 * failure on read becomes null plus an analytics event.
 */
package ru.yandex.blackwolf.notes

import com.yandex.notes.library.JsonStorage
import com.yandex.notes.library.ValueHolder
import com.yandex.notes.library.datasync.DatabaseSnapshot
import com.yandex.pal.Logger
import kotlinx.serialization.SerializationException
import ru.yandex.blackwolf.BuildFlags

class JsonSnapshotStorage<T : Any>(
    private val storage: JsonStorage<T>,
    private val analyticsAgent: Logger
) : ValueHolder<T> {

    /**
     * Summarises a string for analytics as its length, " : " and its first 100 characters. For
     * example, "abc" gives "3 : abc" and null gives "null : ". Any exception is turned into an
     * "error: " text instead.
     */
    private fun String?.describe() = try {
        buildString {
            append(this@describe?.length ?: "null")
            append(" : ")
            append(this@describe?.take(100) ?: "")
        }
    } catch (exception: Exception) {
       "error: ${exception.toString().take(100)}"
    }

    /**
     * Only SerializationException is caught, so read errors and any other exceptions propagate. On
     * a parse failure the raw content is reported and null is returned.
     */
    override fun get() = storage.readContent().let { content ->
        try {
            storage.deserialize(content)
        } catch (e: SerializationException) {
            if (BuildFlags.isLoggingEnabled) {
                analyticsAgent.logWithParams("jsonSnapshot_read_file_info", storage.metadata)
            }
            analyticsAgent.log("jsonSnapshot_read_failed/" + content.describe())
            null
        }
    }

    /**
     * Serializes before writing, so if serialize throws, write is never called.
     */
    override fun set(t: T) = storage.serialize(t).let { content ->
        storage.write(content)
        if (BuildFlags.isLoggingEnabled) {
            // The summary appears only when the value is a DatabaseSnapshot, otherwise the segment reads
            // "null".
            analyticsAgent.log("jsonSnapshot_parse/${(t as? DatabaseSnapshot)?.describe()}/" + content.describe())
            analyticsAgent.logWithParams("jsonSnapshot_parse_file_info", storage.metadata)
        }
    }

    override fun clear() = storage.clear()

    companion object {
        // Binds the storage to snapshot.json with the DatabaseSnapshot serializer.
        fun create(analyticsAgent: Logger) = JsonSnapshotStorage(
            JsonStorage("snapshot.json", DatabaseSnapshot.serializer()),
            analyticsAgent
        )
    }
}
