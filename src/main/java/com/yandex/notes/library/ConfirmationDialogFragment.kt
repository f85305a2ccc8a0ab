/*
 * Shows an alert dialog whose positive button parses the fragment arguments with parseArgs and
 * hands the result to callbackOk. The negative button and a cancel both call callbackCancel. Both
 * callbacks are lateinit, so they must be assigned before the user responds.
 */
package com.yandex.notes.library

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

abstract class ConfirmationDialogFragment<T> : DialogFragment() {
    lateinit var callbackOk: (result: T) -> Unit
    lateinit var callbackCancel: () -> Unit

    abstract val messageResId: Int
    abstract fun parseArgs(args: Bundle): T

    private fun deliverResult() {
        // Throws IllegalArgumentException if the fragment was shown without arguments.
        val args = requireNotNull(arguments)
        callbackOk(parseArgs(args))
    }

    private fun deliverCancel() {
        callbackCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setPositiveButton(R.string.notes_delete_dialog_delete) { _, _ -> deliverResult() }
                .setNegativeButton(R.string.notes_delete_dialog_cancel) { _, _ -> deliverCancel() }
                .setMessage(messageResId)
                .create()
                .apply {
                    // Back press or an outside touch goes to the same path as the negative button.
                    setOnCancelListener { deliverCancel() }
                }
    }

    private var viewCache: HashMap<Any, Any>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object
}
