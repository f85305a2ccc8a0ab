/*
 * Hands out SaveFilesToDeviceAction objects for a list of files and a fragment, each one new and
 * given the injected request listener and event registrar. createAction serves the
 * ListFirstActionFactory contract by delegating, so both paths yield the same kind of action.
 */
package ru.yandex.blackwolf.commonactions

import androidx.fragment.app.Fragment

import javax.inject.Inject

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory
import ru.yandex.blackwolf.service.RequestListener

class SaveFilesToDeviceActionFactory @Inject constructor(
    private val commandStarter: RequestListener,
    private val eventSource: EventRegistrar
) : ListFirstActionFactory {

    fun createSaveAction(items: List<FileItem>, fragment: Fragment): SaveFilesToDeviceAction {
        return SaveFilesToDeviceAction(items, commandStarter, eventSource, fragment)
    }

    override fun createAction(items: List<FileItem>, fragment: Fragment): BaseAction {
        return createSaveAction(items, fragment)
    }
}
