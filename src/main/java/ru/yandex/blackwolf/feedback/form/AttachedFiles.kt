package ru.yandex.blackwolf.feedback.form

import kotlinx.serialization.json.Json
import kotlinx.serialization.list

class AttachedFiles {
    /**
     * LinkedHashSet ignores duplicate files and keeps them in the order they were added, which
     * fixes the order in JSON and in the upload list.
     */
    private val files: MutableSet<UserProvidedFile> = LinkedHashSet()

    fun toJson(): String {
        val serializer = UserProvidedFile.serializer()
        return Json.stringify(
            serializer.list, files.toList()
        )
    }

    fun fromJson(json: String?) {
        files.clear()
        if (json == null) return

        val listSerializer = UserProvidedFile.serializer().list
        val collection = Json.b().parse(listSerializer, json)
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
