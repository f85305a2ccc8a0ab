/*
 * Stores one value of type T as JSON text in a named file through FileStorage, behind the
 * ValueHolder get, set and clear calls. Reading fetches the raw text and decodes it with the given
 * serializer. Setting a non-null value encodes it, writes it and then notifies NoteEventBus
 * listeners with the filename. Setting null deletes the file instead.
 */
package com.yandex.notes.library

import com.yandex.notes.library.search.SuggestList
import com.yandex.pal.FileStorage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class JsonStorage<T : Any>(val filename: String, val serializer: KSerializer<T>) : ValueHolder<T> {
    override fun get(): T? {
        // Null content passes straight through as null, with no decode attempted.
        return readContent().let (::deserialize)
    }

    fun deserialize(content: String?): T? {
        return content?.let { Json.decodeFromString(serializer, it) }
    }

    override fun set(value: T?) {
        // A null value removes the file rather than writing a JSON null.
        if (value == null) clear() else write(serialize(value))
    }

    @Suppress("UNCHECKED_CAST")
    fun serialize(value: T?): String {
        // The cast lets the encoder take a nullable T; set only ever passes non-null values here.
        return Json.encodeToString(serializer as SerializationStrategy<T?>, value)
    }

    override fun clear() {
        // Unlike write, clearing sends no NoteEventBus notification.
        FileStorage.delete("", "", filename)
    }

    fun write(content: String) {
        val instance = FileStorage
        instance.write(filename, content)
        // Listeners run only after the write call returns, and are keyed by the filename.
        NoteEventBus.notifyListeners(filename)
    }

    /**
     * The getter queries FileStorage again on every access.
     */
    val metadata: Map<String, Any> get() = FileStorage.getFileInfo(filename)

    fun readContent(): String? {
        return FileStorage.read(filename)
    }

    companion object {
        const val SUGGESTS_JSON = "suggests.json"

        fun create(): JsonStorage<SuggestList> {
            return JsonStorage(SUGGESTS_JSON, SuggestList.serializer())
        }
    }
}
