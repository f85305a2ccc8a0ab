/*
 * Deletes the whole unfiltered selection through an action from the injected factory, started by
 * startFileItemAction under the query name delete_remote_items. Subclasses decide isAllowed, which
 * isEnabled mirrors. onAttached must inject the factory before performAction runs.
 */
package ru.yandex.blackwolf.gallery.ui.options

import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory
import ru.yandex.blackwolf.gallery.actions.startFileItemAction
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.ui.MenuOptions
import javax.inject.Inject

abstract class DeleteRemoteOption(optionView: MenuOptions.OptionTarget) : BaseGalleryOption(optionView, "deleted") {

    @Inject
    lateinit var deleteActionFactory: MixedActionFactory

    override fun onAttached() {
        ItemTypeKey.getFromFragment(fragment).inject(this)
    }

    override fun performAction() {
        // Unlike DeleteOption.deleteRemoteItems, this passes items as they are, not the list
        // filtered on isLocalOnly.
        startFileItemAction({ fragment, items, flag -> deleteActionFactory.createActionWithFlags(fragment, items, flag, false) as BaseAction }, items, source.mediaSource, queryName = "delete_remote_items")
    }

    override fun isEnabled(): Boolean {
        return isAllowed()
    }

}
