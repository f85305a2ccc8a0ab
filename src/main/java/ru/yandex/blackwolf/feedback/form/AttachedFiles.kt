/*
 * Keeps a form's attached files as an insertion-ordered set, so adding an equal file twice keeps
 * one entry. It also converts the set to and from a JSON array of UserProvidedFile for storage.
 */
package ru.yandex.blackwolf.feedback.form

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class AttachedFiles {
    private val files: MutableSet<UserProvidedFile> = LinkedHashSet()

    fun toJson(): String {
        val serializer = UserProvidedFile.serializer()
        return Json.encodeToString(
            ListSerializer(serializer), files.toList()
        )
    }

    fun fromJson(json: String?) {
        // Clearing first makes a load replace the current files rather than merge with them; a
        // null input leaves the set empty.
        files.clear()
        if (json == null) return

        val listSerializer = ListSerializer(UserProvidedFile.serializer())
        val collection = Json.decodeFromString(listSerializer, json)
        files.addAll(collection)
    }

    fun addFile(file: UserProvidedFile) {
        files.add(file)
    }

    fun toUserFiles() = UserProvidedFiles(toList())

    fun removeFile(file: UserProvidedFile) {
        files.remove(file)
    }

    fun toList() = files.toList()
}
