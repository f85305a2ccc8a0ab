/*
 * Starts deletion of the checked items by logging an analytics event and showing a confirmation
 * dialog; no delete runs in this class itself. When any viewer toggle is on, the selection is
 * first stored in the injected CheckedItemsDelegate. Injection happens in onAttached and is
 * resolved from the option itself rather than from the fragment.
 */
package ru.yandex.blackwolf.gallery.ui.options

import javax.inject.Inject
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.di.GalleryInjector
import ru.yandex.blackwolf.gallery.ui.common.CheckedItemsDelegate
import ru.yandex.blackwolf.gallery.ui.common.DeleteConfirmationDialogFragment
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.injection.ActionInjectorLocator
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController

/**
 * trashTempDeletion is not read here and is only passed unchanged to the confirmation dialog.
 */
class DeleteItemOption(private val trashTempDeletion: Boolean, optionView: MenuOptions.OptionTarget) :
    OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(optionView) {

    @Inject
    lateinit var singleViewerToggles: SingleViewerToggles

    @Inject
    lateinit var deleteConfirmationDelegate: CheckedItemsDelegate

    override fun onAttached() {
        ItemTypeKey.getFromOption(this).inject(this)
    }

    override fun canRun() = isAllowed()

    override fun isAllowed() = count > 0 && !source.isPrimaryOnlyEnabled

    override fun onInvoke() {
        trackDelete()
        // Checked items are stored before the dialog is created, and only when a viewer toggle is
        // on; otherwise the delegate keeps whatever it already held.
        if (singleViewerToggles.anyViewer) {
            deleteConfirmationDelegate.setCheckedItems(source)
        }
        DeleteConfirmationDialogFragment.newInstance(trashTempDeletion).showDialog(fragment.childFragmentManager)
    }

    private fun trackDelete() {
        ActionInjectorLocator.locate(context).statsReporter.track("gallery/viewer_actions/deleted")
    }
}
