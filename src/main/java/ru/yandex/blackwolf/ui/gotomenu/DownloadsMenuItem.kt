/*
 * A go-to menu entry for the downloads folder, whose path comes from the folder settings. Each
 * bindMenu call rereads the path. When the path changes, the selection is cleared and the entry is
 * shown only if the fragment is at the default directory and the path lies under the disk root.
 * The title is the folder's last path segment, and invoking the entry navigates there.
 */
package ru.yandex.blackwolf.ui.gotomenu

import android.view.Menu
import android.view.MenuItem
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.settings.FolderSettings
import ru.yandex.blackwolf.ui.GenericFileListFragment
import ru.yandex.util.FilePath

class DownloadsMenuItem(fragment: GenericFileListFragment,
        private val defaultFolderSettings: FolderSettings
) : FolderMenuItem(fragment, R.id.goto_downloads) {

    /**
     * Null until the first bindMenu; the title and open fall back or do nothing meanwhile.
     */
    private var currentFolder: String? = null

    init {
        // The entry stays hidden until bindMenu has checked the path.
        setTargetVisible(false)
    }

    /**
     * The title falls back to the base title while no folder is known.
     */
    override fun getMenuItemTitle(menuItem: MenuItem) = currentFolder
            ?.let(FilePath::parse)
            ?.name
            ?: super.getMenuItemTitle(menuItem)

    override fun onInvoke() {
        currentFolder?.let {
            getFilesPartition()?.navigateTo(DirInfo.EMPTY, it, null, true)
        }
    }

    override fun bindMenu(menu: Menu) {
        defaultFolderSettings.getDownloadsFolderPath().let { newFolder ->
            if (newFolder != currentFolder) {
                clearSelection()
                currentFolder = newFolder

                val inRoot = refreshPanelState() && newFolder.startsWith(DiskDatabase.diskRoot.path)
                setTargetVisible(inRoot)
            }
        }

        super.bindMenu(menu)
    }
}
