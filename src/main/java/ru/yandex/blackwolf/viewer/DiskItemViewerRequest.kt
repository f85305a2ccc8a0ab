package ru.yandex.blackwolf.viewer

import ru.yandex.blackwolf.viewer.data.ViewerRequest

/**
 * A request to show one file of the disk in the viewer; the screens that open the viewer (feed,
 * search, files, offline) each pass their own subclass.
 */
abstract class DiskItemViewerRequest : ViewerRequest() {
    abstract val mimeType: String
    abstract val title: String?
    abstract val path: String

    open val previewPath: String?
        get() = null

    open val isFlagged: Boolean
        get() = false

    open val subtitle: String?
        get() = null

    open val isSearchable: Boolean
        get() = false
}
