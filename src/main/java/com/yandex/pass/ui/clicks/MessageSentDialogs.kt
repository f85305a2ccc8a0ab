package com.yandex.pass.ui.clicks

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.yandex.pass.R
import com.yandex.pass.account.ui.WarningDialogBuilder

/**
 * The help shown from the "no email?" button of the link-sent step: where the sign-in link may
 * have gone and that it can be asked for again.
 */
class MessageSentDialogs : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        WarningDialogBuilder(requireContext())
            .setMessage(R.string.passport_lite_message_sent_help)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        val tag: String = MessageSentDialogs::class.java.canonicalName!!

        @JvmStatic
        fun create() = MessageSentDialogs()
    }
}
