/*
 * Base for delete actions that may first warn about duplicates. showDuplicatesWarning opens a
 * cancelable dialog with yes and cancel buttons. Subclasses supply startDeletion and
 * finishDeletion, and the dialog's outcomes call them.
 */
package ru.yandex.blackwolf.gallery.actions

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.yandex.blackwolf.resources.AppResources
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.util.AlertDialogFragment

abstract class BaseDeleteRemoteFilesAction : LongAction {
    constructor(fragment: Fragment) : super(fragment)

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    abstract fun finishDeletion()

    abstract fun startDeletion()

    protected fun showDuplicatesWarning() {
        // Both buttons share the inherited clickListener, and cancelListener must be non-null here
        // or the !! throws before the dialog appears.
        AlertDialogFragment.Builder(requireActivity(), "DuplicatesAlertDialog")
                .setMessageId(AppResources.StringIds.duplicates_delete_warning)
                .setCancelable(true)
                .setNegativeButton(AppResources.StringIds.cancel, clickListener)
                .setPositiveButton(AppResources.StringIds.button_yes, clickListener)
                .setOnCancelListener(cancelListener!!)
                .show()
    }

    /**
     * Cancelling the dialog routes to finishDeletion, and confirming routes to startDeletion.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        finishDeletion()
    }

    override fun onPositiveButton(dialog: AlertDialogFragment) {
        startDeletion()
    }
}
