/*
 * Asks the user to confirm turning off a photounlim autoupload mode and, on confirmation, records
 * analytics and sends the commands that apply the change. Once attached, it shows a dialog whose
 * title and message depend on mode. The positive button tracks an event, sends a
 * SetAutouploadModeCommandRequest and then a PostponePhotounlimCommandRequest, and finishes.
 * Cancelling instead posts a ModeChanged event and finishes.
 */
package ru.yandex.blackwolf.settings

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommandRequest
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment

/**
 * AutoFactory generates a factory that injects the three Provided dependencies and takes activity,
 * userId and mode from the caller.
 */
@AutoFactory
class PhotounlimSettingsSwitchOffAction(
    @param:Provided private val commandStarter: RequestListener,
    @param:Provided private val analyticsAgent: AnalyticsAgent,
    @param:Provided private val eventSender: EventSink,
    activity: FragmentActivity,
    private val userId: Int,
    private val mode: Int
) : BaseAction(activity) {

    override fun onAttached() {
        super.onAttached()
        // The dialog is shown on attach, so a mode outside 0 to 2 throws here before any button
        // can reach attachInformer.
        showDialog()
    }

    override fun onPositiveButton(dialog: AlertDialogFragment) {
        attachInformer()
        finish()
    }

    private fun attachInformer() {
        // mode: 0 = photos and videos, 1 = photos only, 2 = videos only
        when (mode) {
            0 -> {
                analyticsAgent.trackEvent("unlimited_photos/settings_switcher_unlim/off")
            }
            1 -> {
                analyticsAgent.trackEvent("unlimited_photos/settings_switcher_unlim/off_photo")
            }
            2 -> {
                analyticsAgent.trackEvent("unlimited_photos/settings_switcher_unlim/off_video")
            }
            else -> throw IllegalArgumentException("Unknown type")
        }
        // Both requests go through the same RequestListener, the mode request before the postpone
        // request.
        commandStarter.onRequest(SetAutouploadModeCommandRequest(userId, true, 1, mode))
        commandStarter.onRequest(PostponePhotounlimCommandRequest())
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        // Cancelling sends no command; it only posts ModeChanged before finishing.
        eventSender.post(Events.ModeChanged())
        finish()
    }

    private fun showDialog() {
        val message: Int
        val title: Int
        // Mode 1 reuses the general title with the photo message, while mode 2 gets both a video
        // title and a video message.
        when (mode) {
            0 -> {
                message = R.string.photounlim_switch_message
                title = R.string.photounlim_switch_title
            }
            1 -> {
                message = R.string.photounlim_switch_message_photo
                title = R.string.photounlim_switch_title
            }
            2 -> {
                message = R.string.photounlim_switch_message_video
                title = R.string.photounlim_switch_title_video
            }
            else -> throw IllegalArgumentException("Unknown type")
        }
        // Both buttons share the inherited clickListener, and cancellation is routed to
        // cancelListener.
        AlertDialogFragment.Builder(requireActivity(), "AUTOUPLOAD_SETTING_SWITCH_DIALOG")
            .setTitleId(title)
            .setMessageId(message)
            .setPositiveButton(R.string.photounlim_switch_off, clickListener)
            .setNegativeButton(R.string.cancel, clickListener)
            .setOnCancelListener(cancelListener)
            .show()
    }
}
