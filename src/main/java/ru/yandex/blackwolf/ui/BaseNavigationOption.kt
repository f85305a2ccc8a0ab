package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.ui.MenuOptions.OptionTarget
import ru.yandex.util.Path

abstract class BaseNavigationOption(optionView: OptionTarget) : FeedActionBase(optionView) {
    override fun execute() {
        // Uses the last checked item; the path must parse, and the fragment is preferred over the
        // activity as navigator.
        navigate(Path.asPath(checkedItems.last().path)!!, fragment as? FileNavigator ?: activity as FileNavigator)
    }

    protected abstract fun navigate(path: Path, navigator: FileNavigator)

	/**
	 * True only when exactly one item is checked.
	 */
	protected fun trackActionEvent() = count == 1

	override fun isEnabled() = trackActionEvent()
}
