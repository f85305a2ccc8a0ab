/*
 * Turns the current media selection into either an album or a shared link. On attach it injects
 * its factories. A selection marked as secondary-only first shows a confirmation dialog, and any
 * other selection goes straight to performAction. performAction builds a QueryDiskItemsAction
 * whose lambda picks the album factory or the share-link factory by item count. The dialog
 * helper's state is saved and restored together with the action's own state.
 */
package ru.yandex.blackwolf.gallery.actions

import android.os.Bundle
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.commonactions.DialogShowHelper
import ru.yandex.blackwolf.gallery.GalleryResources
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.util.AlertDialogFragment

class CreateMediaItemsAlbumAction(
        private val mediaItemsProperties: MediaItemSelection,
        fragment: Fragment
) : BaseAction(fragment) {
    @Inject
    lateinit var createAlbumActionFactory: FileItemsActionFactory

    @Inject
    lateinit var shareLinkActionFactory: FileItemListActionFactory

    /**
     * This tag matches the one passed to the dialog builder below.
     */
    private val dialogHelper = DialogShowHelper(this, "CreateMediaItemsAlbumDialog")

    private fun showConfirmation() {
        dialogHelper.showDialog(createConfirmationDialog())
    }

    private fun performAction() {
        // For example, two or more items go to createAlbumActionFactory, while one item or an
        // empty list goes to shareLinkActionFactory; selectAll is not read.
        val action = { fragment: Fragment, items: List<DiskFileItem?>, selectAll: Boolean ->
            if (items.size > 1) {
                createAlbumActionFactory.createAction(fragment, items) as BaseAction
            } else {
                shareLinkActionFactory.createAction(fragment, items) as BaseAction
            }
        }
        val updateHelper = QueryDiskItemsAction(
                action,
                mediaItemsProperties.copyItems(),
                1,
                mediaItemsProperties.mediaSource,
                "CreateMediaItemsAlbumAction",
                requireFragment())
        // The action mode provider is passed on so the helper works with the same action mode as
        // this action.
        updateHelper.setActionModeProvider(actionModeProvider)

        // This action finishes before the helper starts, so all further work belongs to the
        // helper.
        finish()
        updateHelper.start()
    }

    override fun onAttached() {
        super.onAttached()
        // Injection has to come before either branch, because performAction's lambda reads the
        // lateinit factories.
        ItemTypeKey.getFromAction(this).inject(this)
        if (mediaItemsProperties.hasSecondaryOnly) {
            showConfirmation()
        } else {
            performAction()
        }
    }

    /**
     * Cancelling ends the action without creating an album or link.
     */
    override fun onCancel(dialog: DialogInterface?) {
        finish()
    }

    /**
     * Confirming takes the same path as a selection that needs no confirmation.
     */
    override fun onPositiveButton(alertDialog: AlertDialogFragment?) {
        performAction()
    }

    private fun createConfirmationDialog(): DialogFragment {
        return AlertDialogFragment.Builder(requireActivity(), "CreateMediaItemsAlbumDialog")
                .setMessageId(GalleryResources.StringIds.create_media_items_album_dialog_message)
                .setCancelable(true)
                .setOnCancelListener(cancelListener!!)
                .setPositiveButton(GalleryResources.StringIds.create_media_items_album_dialog_continue, clickListener)
                .setNegativeButton(GalleryResources.StringIds.cancel, clickListener)
                .build()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // Saved after the base state so a pending confirmation dialog is kept along with the
        // action.
        dialogHelper.saveState(outState)
    }

    override fun restoreState(savedState: Bundle?) {
        super.restoreState(savedState)
        dialogHelper.restoreState(savedState)
    }
}
