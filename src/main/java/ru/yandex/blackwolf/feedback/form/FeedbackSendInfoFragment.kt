/*
 * Full-screen status page for sending feedback, driven by the InfoType stored in its arguments by
 * newInstance. It sets the title, the message, an optional button and a progress spinner from that
 * type. A button tap hands the type back to FeedbackActivity, which decides what happens next.
 */
package ru.yandex.blackwolf.feedback.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.extensions.setVisible
import ru.yandex.blackwolf.feedback.FeedbackActivity

class FeedbackSendInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater
            .inflate(R.layout.f_feedback_send_info, container, false)

    /**
     * Throws if the fragment was created without newInstance, since the arguments are then null.
     */
    fun shouldShowClose(): Boolean = InfoType.parse(arguments!!).showClose

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = InfoType.parse(arguments!!)
        requireView().findViewById<TextView>(R.id.titleTextView)
                .text = getString(type.titleKey)
        requireView().findViewById<TextView>(R.id.messageTextView)
                .text = getString(type.messageKey)
        // A null buttonKey hides the button. For example, IN_PROGRESS shows only the texts and the
        // spinner.
        if (type.buttonKey != null) {
            val button = requireView().findViewById<Button>(R.id.button)
            button.text = getString(type.buttonKey)
            // The red style marks the error button (ERROR is the only constant with buttonRed);
            // every other button gets the yellow style.
            if (type.buttonRed) {
                button.background = resources.getDrawable(R.drawable.feedback_btn_red_bg)
                button.setTextColor(resources.getColor(R.color.feedback_btn_red_text))
            } else {
                button.background = resources.getDrawable(R.drawable.feedback_btn_yellow_bg)
                button.setTextColor(resources.getColor(R.color.feedback_btn_yellow_text))
            }
        } else {
            val button = requireView().findViewById<Button>(R.id.button)
            button.visibility = View.GONE
        }
        val progress = requireView().findViewById<ProgressBar>(R.id.progress)
        progress.setVisible(type.showProgress)
        // The listener is set even when the button is hidden. A click does nothing if the host is
        // not a FeedbackActivity.
        requireView().findViewById<Button>(R.id.button).setOnClickListener {
            val activity = activity
            if (activity is FeedbackActivity) {
                activity.handleInfoType(type)
            }
        }
    }

    companion object {
        fun newInstance(type: InfoType): FeedbackSendInfoFragment {
            val fragment = FeedbackSendInfoFragment()
            // The type travels in the arguments, so it is kept when the system recreates the
            // fragment.
            fragment.arguments = type.bundle
            return fragment
        }
    }
}
