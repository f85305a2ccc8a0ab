/*
 * Shows a simple alert dialog. Its title and message string resources, plus a flag that decides
 * whether the host activity finishes, travel in the fragment arguments bundle. newInstance or
 * initArguments must fill that bundle before the dialog is shown, because onCreateDialog and
 * onDismiss read it through requireArguments, which fails when it is absent.
 */
package ru.yandex.blackwolf.purchase.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.util.BaseDialogFragment

class MessageDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(@StringRes title: Int, @StringRes message: Int, closeAfterDismiss: Boolean) =
                MessageDialogFragment().also { it.initArguments(title, message, closeAfterDismiss) }
    }

    /**
     * Storing the values as arguments rather than in fields keeps them across fragment recreation.
     */
    fun initArguments(@StringRes title: Int, @StringRes message: Int, closeAfterDismiss: Boolean) {
        arguments = Bundle().apply {
            putInt("title", title)
            putInt("message", message)
            putBoolean("close_after_dismiss", closeAfterDismiss)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val title = args.getInt("title")
        val message = args.getInt("message")

        return AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Optionally close the hosting activity once the message is dismissed
        if (requireArguments().getBoolean("close_after_dismiss")) {
            requireActivity().finish()
        }
        super.onDismiss(dialog)
    }
}
