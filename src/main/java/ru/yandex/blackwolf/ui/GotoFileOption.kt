/*
 * Menu option that opens the location of one selected file. An item whose parent is /photounlim
 * goes to onUpdateTime with its etime. Any other item goes to its containing directory through
 * onActionSelected.
 */
package ru.yandex.blackwolf.ui

import com.google.auto.factory.AutoFactory
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption
import ru.yandex.util.Path
import javax.inject.Inject

@AutoFactory
class GotoFileOption @Inject constructor()
    : BaseNavigationOption(MenuItemOption(R.id.action_goto_file)) {
    // Set only when the checked item lies in the unlimited photo folder
    private val photoUnlimFolderId: Long?
        get() = items.firstOrNull()?.takeIf { it.parentPath == "/photounlim" }?.etime

    override fun navigate(path: Path, navigator: DirectoryListener)
    {
        val unlimFolderId = photoUnlimFolderId
        if (unlimFolderId != null) {
            navigator.onUpdateTime(unlimFolderId)
        } else {
            navigator.onActionSelected(path.directory, path.name, true)
        }
    }

    /**
     * Needs exactly one item in a multi-selectable source. A /photounlim item with etime 0 is
     * refused. A null result, from another folder or a null etime, passes.
     */
    override fun canRun(): Boolean =
        trackActionEvent() && source.isMultiSelectable && photoUnlimFolderId.let { it == null || it != 0L }
}
