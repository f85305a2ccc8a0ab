/*
 * Menu option that opens the directory holding the single selected item. It passes the directory,
 * the item name and true to onActionSelected.
 */
package ru.yandex.blackwolf.ui

import com.google.auto.factory.AutoFactory
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption
import ru.yandex.util.Path

@AutoFactory
class GotoDirectoryOption : BaseNavigationOption(MenuItemOption(R.id.action_goto_dir)) {
	override fun navigate(path:Path, navigator:DirectoryListener) {
		navigator.onActionSelected(path.directory, path.name, true)
	}

	/**
	 * Needs exactly one item and a source that supports selection.
	 */
	override fun canRun():Boolean = trackActionEvent() && source.supportsSelection()
}
