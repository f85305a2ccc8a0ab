package ru.yandex.blackwolf.gallery.data.model

/**
 * Файловая информация с сервера.
 *
 * @param path путь до файла.
 */
data class ServerFileInfo(
    val path: String
)
