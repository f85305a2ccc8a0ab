/*
 * Provides a password-entry screen step for a track-based flow. onCreateView inflates the
 * choose-password layout and onViewCreated binds textMessage and editPassword, so neither may be
 * read before then. The next button, a text watcher and the keyboard's done action are then wired
 * up; the done action goes through submitPassword. Submission trims the typed text, reports the
 * next press, then hands the result to the subclass's savePassword. isCurrentStep claims any error
 * code containing "password".
 */
package com.yandex.pass.a.t.i.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.yandex.pass.R
import com.yandex.pass.ui.common.ImeDoneListener
import com.yandex.pass.ui.common.TextWatcherAdapter
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.a.t.i.base.BaseTrackViewModel

abstract class AbstractPasswordFragment<V : BaseTrackViewModel, T : BaseTrack> : BaseTrackFragment<V, T>() {
     lateinit var textMessage: TextView
     lateinit var editPassword: EditText

     abstract fun savePassword(password: String)

     override fun isCurrentStep(errorCode: String): Boolean {
        return errorCode.contains("password")
    }


     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.passport_fragment_domik_registration_choose_password, container, false)
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textMessage = view.findViewById(R.id.text_message)
        editPassword = view.findViewById(R.id.edit_password)

        // The click runs only when there is no saved state, so a restored screen does not get a
        // second toggle.
        if (savedInstanceState == null) {
            // toggle password visibility on a fresh start
            view.findViewById<View>(R.id.text_input_end_icon).performClick()
        }

        nextButton.setOnClickListener(RetryClickListener(this))
        editPassword.addTextChangedListener(TextWatcherAdapter(CodeTextWatcher<Any>(this)))
        // The keyboard's done action submits through the companion entry point, the same trimming
        // path as the private trimAndSubmit.
        editPassword.setOnEditorActionListener(ImeDoneListener { submitPassword(this@AbstractPasswordFragment) })

        applyTypeface(editPassword)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Trims without changing the inner text. s moves right over characters at or below ' ' until
     * the first visible one sets spaceSeen, then e moves left the same way until a visible one
     * breaks the loop. Example: "  ab " moves s 0→2, flips the flag, moves e 4→3 and stops on 'b',
     * giving "ab". If the text is all blank, s passes e and the result is "". If the text is
     * empty, e starts at -1 and the result is also "".
     */
    private fun trimAndSubmit() {
        val text = editPassword.text.toString()

        // trim whitespace
        var s = 0
        var e = text.length - 1
        var spaceSeen = false
        while (s <= e) {
            if (text[if (spaceSeen) e else s] <= ' ') {
                if (spaceSeen) e--
                if (!spaceSeen) s++
            } else {
                if (!spaceSeen) spaceSeen = true
                else break
            }
        }

        val password = text.subSequence(s, e + 1).toString()
        eventReporter.reportNextPressed()
        savePassword(password)
    }

    /**
     * Static entry points let helper listeners reach trimAndSubmit and hideError.
     */
    companion object {
        @JvmStatic
        fun submitPassword(fragment: AbstractPasswordFragment<*, *>) {
            fragment.trimAndSubmit()
        }

        @JvmStatic
        fun hidePasswordErrorStatic(fragment: AbstractPasswordFragment<*, *>) {
            fragment.hideError()
        }
    }
}
