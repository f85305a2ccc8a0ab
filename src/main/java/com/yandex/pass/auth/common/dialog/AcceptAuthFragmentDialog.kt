/*
 * Bottom-sheet dialog that asks the user to confirm entering the account shown by its display
 * name. newInstance stores the name in the fragment arguments. onViewCreated reads the name into
 * the message and wires the accept and decline buttons to listeners that receive this fragment.
 * Dismissing the sheet by cancel declines through the activity-scoped AccessDialogViewModel.
 */
package com.yandex.pass.auth.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.yandex.pass.R
import com.yandex.pass.auth.ui.BottomSheetFragment

class AcceptAuthFragmentDialog : BottomSheetFragment() {
    companion object {
        /**
         * The canonical class name serves as the fragment tag. The !! throws only for classes
         * without a canonical name.
         */
        private val TAG = AcceptAuthFragmentDialog::class.java.canonicalName!!
        fun getTag(): String {
            return TAG
        }

        fun newInstance(
            displayName: String
        ): AcceptAuthFragmentDialog {
            val arguments = Bundle()
            arguments.putString("display_name", displayName)
            val fragment = AcceptAuthFragmentDialog()
            fragment.setArguments(arguments)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.passport_dialog_accept_auth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments set by newInstance. A fragment created any other way throws here.
        val args = arguments!!
        // Null if the key is absent; the value is then formatted into the message as given.
        val displayName = args.getString("display_name")

        val buttonAccept = view.findViewById<View>(R.id.button_accept) as Button
        val buttonCancel = view.findViewById<View>(R.id.button_cancel) as Button
        val textMessage = view.findViewById<View>(R.id.qr_primary_text) as TextView

        buttonAccept.setOnClickListener(AcceptClickListener(this))
        buttonCancel.setOnClickListener(DeclineClickListener(this))
        textMessage.setText(getString(R.string.passport_enter_into_account, displayName))
    }

    override fun onCancel(dialog: DialogInterface) {
        // The view model is taken from the activity, so the decline reaches others in that
        // activity sharing it. It is sent before the default cancel handling runs.
        ViewModelProviders.of(requireActivity()).get(AccessDialogViewModel::class.java).decline()
        super.onCancel(dialog)
    }
}
