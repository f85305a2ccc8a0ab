/*
 * Asks the user, through a dialog, whether to enable video unlim. On the positive button it starts
 * a ChangeAutouploadModeAction with Settings(uploadWhen, 0, 2) and finishes. On cancel it posts a
 * ModeChanged event and finishes. The recovery constructor only injects, and targetSettings comes
 * back from saved state.
 */
package ru.yandex.blackwolf.settings

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.evernote.android.state.State
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.commonactions.ActionRecovery
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.util.AlertDialogFragment

class EnableVideoUnlimIfAvailableAction : LongAction {

    @ActionRecovery
    private constructor(activity: FragmentActivity) : super(activity) {
        // Injection must happen here, because every constructor path, including recovery, passes
        // through this one.
        SettingsComponentHolder.INSTANCE.getFromAction(this).inject(this)
    }

    constructor(activity: FragmentActivity, uploadWhen: Int) : this(activity) {
        // Only uploadWhen comes from the caller; the other two Settings values are fixed at 0 and
        // 2.
        targetSettings = ChangeAutouploadModeAction.Settings(uploadWhen, 0, 2)
    }

    @Inject
    lateinit var eventSender: EventSink

    @State
    lateinit var targetSettings: ChangeAutouploadModeAction.Settings

    private fun attachInformer(): AlertDialogFragment {
        return AlertDialogFragment.Builder(requireActivity(), "EnableVideoUnlimIfAvailableAction")
            .setMessageId(R.string.buy_pro_for_video_unlim_dialog_message)
            .setNegativeButton(R.string.buy_pro_for_video_unlim_dialog_btn_negative, clickListener)
            .setPositiveButton(
                R.string.buy_pro_for_video_unlim_dialog_btn_positive,
                clickListener
            )
            .setOnCancelListener(cancelListener)
            .build()
    }

    private fun initDialogHelper() {
        // The follow-up action is started before this one finishes, so the activity is still
        // available to it.
        ChangeAutouploadModeAction(requireActivity(), targetSettings).start()
        finish()
    }

    override fun onAttached() {
        val dialog = attachInformer()
        registerDialog(dialog)
    }

    public override fun onCancel(dialog: DialogInterface) {
        // Posting ModeChanged gives listeners a chance to refresh even though no mode change was
        // requested.
        eventSender.post(Events.ModeChanged())
        finish()
    }

    override fun onPositiveButton(dialog: AlertDialogFragment) {
        initDialogHelper()
    }
}
