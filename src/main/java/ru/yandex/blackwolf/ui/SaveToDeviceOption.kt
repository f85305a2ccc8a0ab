/*
 * Menu option that saves the selected items to the device with a SaveFilesToDeviceAction from the
 * injected factory. onAttached fills in the factory, so createAction needs attachment first.
 */
package ru.yandex.blackwolf.ui

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.commonactions.SaveFilesToDeviceAction
import ru.yandex.blackwolf.commonactions.SaveFilesToDeviceActionFactory
import ru.yandex.blackwolf.q.HsRegistry
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption
import javax.inject.Inject

class SaveToDeviceOption : FeedActionBase(MenuItemOption(R.id.save_to_device_action)) {
	/**
	 * lateinit: reading it before onAttached throws.
	 */
	@Inject lateinit var saveFilesToDeviceActionFactory:SaveFilesToDeviceActionFactory
    override fun createAction(): BaseAction {
        return createSaveFilesToDeviceAction()
    }

	fun createSaveFilesToDeviceAction(): SaveFilesToDeviceAction = saveFilesToDeviceActionFactory.createSaveAction(items, fragment)

    override fun canRun(): Boolean {
        return isAllowed()
    }

    override fun isAllowed(): Boolean {
        // Allowed only when the source, cast to FileSelectionState, reports hasRestricted. A
        // source of another type makes the cast throw.
        return (source as FileSelectionState<*>).hasRestricted
    }

    override fun onAttached() {
		HsRegistry.instance.getFromOption(this).injectSaveToDeviceOption(this)
    }
}
