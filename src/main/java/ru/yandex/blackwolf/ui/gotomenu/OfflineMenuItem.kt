/*
 * A go-to entry shown only when the fragment is at the default directory; invoking it opens the
 * offline path in the files partition.
 */
package ru.yandex.blackwolf.ui.gotomenu

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.GenericFileListFragment

class OfflineMenuItem(fragment: GenericFileListFragment)
: FolderMenuItem(fragment, R.id.goto_offline) {

    init {
        setTargetVisible(refreshPanelState())
    }

    override fun onInvoke() {
        getFilesPartition()?.openPath("/offline")
    }
}
