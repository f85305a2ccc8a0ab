/*
 * A long action that shows a non-cancelable upload-now dialog once attached to its activity. The
 * positive button starts an autoupload mode change, using the new or the legacy action depending
 * on the feature toggle. Both buttons finish the action afterward, and each calls its base handler
 * first.
 */
package ru.yandex.blackwolf.commonactions

import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction
import ru.yandex.blackwolf.util.AlertDialogFragment

/**
 * AutoFactory generates a factory for this class that implements ActivityTrackActionFactory. The
 * activity and the toggle become its inputs.
 */
@AutoFactory(implementing = [ActivityTrackActionFactory::class])
class UploadNowAction(activity: FragmentActivity, private val updatedChangeAutoUploadModeToggle: AutoUploadModeToggle) :
    LongAction(activity) {

    /**
     * Both buttons use the same click listener. Because the dialog cannot be cancelled, the user
     * must pick one of them to close it.
     */
    private fun initDialogHelper(): AlertDialogFragment {
        return AlertDialogFragment.Builder(requireActivity(), "upload_now_dialog")
            .setTitleId(R.string.dialog_upload_now_title)
            .setMessageId(R.string.dialog_upload_now_message)
            .setPositiveButton(R.string.dialog_upload_now_positive, getClickListener())
            .setNegativeButton(R.string.dialog_upload_now_negative, getClickListener())
            .setCancelable(false)
            .build()
    }

    override fun onAttached() {
        super.onAttached()
        showDialog(initDialogHelper(), "upload_now_dialog")
    }

    override fun onPositiveButton(dialog: AlertDialogFragment) {
        super.onPositiveButton(dialog)
        // Both branches receive these same settings values.
        val settings = ChangeAutouploadModeAction.Settings(
            2, -1, 0
        )

        // When the toggle is enabled, the newer action runs. Otherwise the legacy action gets the
        // same activity and settings.
        if (updatedChangeAutoUploadModeToggle.enabled) {
            ChangeAutouploadModeAction(requireActivity(), settings).start()
        } else {
            LegacyChangeAutouploadModeAction(requireActivity(), settings).start()
        }
        // finish runs right after the chosen action starts, without waiting for it to complete.
        finish()
    }

    override fun onNegativeButton(dialog: AlertDialogFragment) {
        super.onNegativeButton(dialog)
        finish()
    }

}
