/*
 * A base class for go-to menu entries that open folders. It records whether the fragment was
 * created at the default directory, and it finds the enclosing files partition for navigation.
 */
package ru.yandex.blackwolf.ui.gotomenu

import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.ui.FilesPartition
import ru.yandex.blackwolf.ui.GenericFileListFragment
import ru.yandex.blackwolf.ui.Partition
import ru.yandex.blackwolf.ui.filter.FilterMenuFragment

abstract class FolderMenuItem(fragment: GenericFileListFragment, menuItemId: Int) :
    FilterMenuFragment(menuItemId) {

    private val rootFolder: Boolean = fragment.dirInfo == DirInfo.DEFAULT_PATH

    protected fun refreshPanelState(): Boolean = rootFolder

    fun getFilesPartition(): FilesPartition? =
        Partition.findPartition(fragment.parentFragment) as? FilesPartition
}
