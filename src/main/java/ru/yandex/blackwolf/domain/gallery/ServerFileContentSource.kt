/*
 * Base for content sources backed by a server file, exposing its path as a server-file scheme Uri.
 */
package ru.yandex.blackwolf.domain.gallery

import android.net.Uri

abstract class ServerFileContentSource(type: Int) : ContentSource(type) {
    abstract val path: String

    override val originalUri: Uri?
        get() = Uri.Builder()
            .scheme("server-file")
            .path(path)
            .build()

    companion object
}
