/*
 * Base for options that navigate to the selected item's path. Subclasses decide how the path is
 * used.
 */
package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.ui.MenuOptions.OptionTarget
import ru.yandex.util.Path

abstract class BaseNavigationOption(optionView: OptionTarget) : FeedActionBase(optionView) {
    override fun onInvoke() {
        // Prefers the fragment as the listener and falls back to the activity.
        navigate(Path.asPath(items.last().path)!!, fragment as? DirectoryListener ?: activity as DirectoryListener)
    }

    protected abstract fun navigate(path: Path, navigator: DirectoryListener)

	/**
	 * True only when exactly one item is counted.
	 */
	protected fun trackActionEvent() = count == 1

	override fun isAllowed() = trackActionEvent()
}
