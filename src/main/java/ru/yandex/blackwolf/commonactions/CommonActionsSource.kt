/*
 * Implements the file action listener by forwarding each callback straight to one router method,
 * with no checks or state. Accepted opens the feed viewer with the id, rejected opens search,
 * renamed opens files, and moved opens the offline viewer.
 */
package ru.yandex.blackwolf.commonactions

import javax.inject.Inject
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.routers.MainRouter

class CommonActionsSource @Inject constructor(private val mainRouter: MainRouter) : FileActionListener {
    override fun onFileAccepted(i: Long, blockItem: FileItem) {
        mainRouter.openFeedViewer(i, blockItem)
    }

    override fun onFileRejected(item: FileItem) {
        mainRouter.openSearchViewer(item)
    }

    override fun onFileRenamed(item: FileItem, path: String?) {
        mainRouter.openFilesViewer(item, path)
    }

    override fun onFileMoved(item: FileItem, path: String?) {
        mainRouter.openOfflineViewer(item, path)
    }
}
